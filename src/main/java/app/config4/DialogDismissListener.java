/*
 * Handles a view click in a dialog by dismissing the dialog and reporting to a CaptorDependencies
 * callback. The mode is set only by which constructor runs, so argument order alone decides the
 * behaviour.
 */
package app.config4;

import android.app.Dialog;
import android.view.View;

import app.core7.CaptorDependencies;

public final class DialogDismissListener implements View.OnClickListener {

    public final int mode;
    public final CaptorDependencies callback;
    public final Dialog dialog;

    public DialogDismissListener(CaptorDependencies callback, Dialog dialog) {
        this.mode = 1;
        this.callback = callback;
        this.dialog = dialog;
    }

    public DialogDismissListener(Dialog dialog, CaptorDependencies callback) {
        this.mode = 0;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 (dialog-first constructor) dismisses and then confirms; mode 1 (callback-first)
        // cancels and then dismisses. Both callback and dialog must be non-null.
        switch (mode) {
            default: {
                callback.onCancel();
                dialog.dismiss();
                break;
            }
            case 0: {
                dialog.dismiss();
                callback.onConfirm();
                break;
            }
        }
    }
}
