package ui.prompt;

import com.instabug.library.core.ui.BaseContract;

/**
 * View side of PromptPresenter; adds nothing to BaseContract.View.
 */
public interface PromptHost extends BaseContract.View {
}
