/*
 * Click listener that opens the held date picker dialog; every kind value reaches the same show
 * call.
 */
package app.login.listeners;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Shows the date picker dialog when the view is clicked.
 */
public final class DialogShowListener implements View.OnClickListener {
    public final DatePickerDialog dialog;

    public final int kind;

    public DialogShowListener(DatePickerDialog pinDialog, int kind) {
        this.kind = kind;
        dialog = pinDialog;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0 : run(dialog);
            break;
            default: run(dialog);
            break;
        }
    }

    /**
     * Repeated clicks call show again on the same dialog instance.
     */
    public static void run(DatePickerDialog pinDialog) {
        pinDialog.show();
    }
}
