/*
 * Reports a dialog button click to an optional DialogResultListener and dismisses the dialog. The
 * action code fixed at construction decides which callback fires and whether it fires before or
 * after the dismiss.
 */
package app.config4;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final DialogResultListener listener;
    public final Dialog dialog;

    public DialogButtonListener(DialogResultListener listener, Dialog d, int action){
        this.action = action;
        this.listener = listener;
        dialog = d;
    }

    /**
     * Sets the same three fields as the other constructor; only the argument order differs.
     */
    public DialogButtonListener(Dialog dialog, DialogResultListener listener, int action){
        this.action = action;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Action 0 confirms and then dismisses, 1 and 2 dismiss and then confirm, and any other
        // value, such as 5, cancels and then dismisses. A null listener is skipped, but dialog
        // must be non-null.
        switch (action) {
            default: {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
                break;
            }
            case 0: {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
                break;
            }
            case 1: {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            case 2: {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
        }
    }
}
