package ui.prompt;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.library.core.ui.BasePresenter;

/**
 * Adds nothing to BasePresenter; PromptDialogFragment reads its view reference.
 */
public final class PromptPresenter extends BasePresenter<BaseContract.View> {

    public PromptPresenter(BaseContract.View dialogView) {
        super(dialogView);
    }
}
