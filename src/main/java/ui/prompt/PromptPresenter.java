package ui.prompt;

import app.ui4.BaseView;

import ui.BaseReceiverHelper;

/**
 * Adds nothing to BaseReceiverHelper; PromptDialogFragment reads its holder reference.
 */
public final class PromptPresenter extends BaseReceiverHelper {

    public PromptPresenter(BaseView dialogView) {
        super(dialogView);
    }
}
