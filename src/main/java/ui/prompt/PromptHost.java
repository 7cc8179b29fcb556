package ui.prompt;

import app.ui4.BaseView;

/**
 * View side of PromptPresenter; adds nothing to BaseView.
 */
public interface PromptHost extends BaseView {
}
