/*
 * Forwards a DialogInterface button click to an optional DialogResultListener. Mode 0 reports a
 * cancel and every other mode reports a confirm; the dialog and the clicked button index are
 * ignored.
 */
package app.config4;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final DialogResultListener listener;

    public DialogCancelListener(DialogResultListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            default: {
                if (listener != null) listener.onConfirm();
                break;
            }
            case 0: {
                if (listener != null) listener.onCancel();
                break;
            }
        }
    }
}
