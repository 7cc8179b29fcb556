/*
 * Click listener that dismisses the dialog it was built with. The action code picks a switch
 * branch, but every branch, known codes 0 to 7 and any other value alike, ends in the same dismiss
 * call, so clicks behave the same whatever code is passed.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;
import android.view.View;

import com.torlarel.app.listItem.DiscountItem2;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            case 5:
                this.dialog.dismiss();
                return;
            case 6:
                this.dialog.dismiss();
                return;
            case 7:
                this.dialog.dismiss();
                return;
            default:
                int i = DiscountItem2.DEFAULT_INDEX;
                this.dialog.dismiss();
                return;
        }
    }

    /**
     * Fixes the action at 7; the Object argument is accepted but not stored, so it has no effect
     * on clicks.
     */
    public DialogDismissListener(Dialog dialog, Object sessionActionHandler) {
        this.action = 7;
        this.dialog = dialog;
    }
}
