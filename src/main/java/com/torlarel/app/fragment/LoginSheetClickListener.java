/*
 * Click listener for the login sheet's buttons: kind 0 only dismisses the sheet, and any other
 * kind dismisses it and then calls the sheet callback's onConfirm.
 */
package com.torlarel.app.fragment;

import android.view.View;

public final class LoginSheetClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginBottomSheet sheet;

    public LoginSheetClickListener(LoginBottomSheet loginBottomSheet, int i) {
        this.kind = i;
        this.sheet = loginBottomSheet;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                LoginBottomSheet bottomSheet1 = this.sheet;
                bottomSheet1.dismiss();
                bottomSheet1.callback.getClass();
                return;
            default:
                LoginBottomSheet bottomSheet2 = this.sheet;
                // Dismiss runs first, so onConfirm runs while the sheet is already closing.
                bottomSheet2.dismiss();
                bottomSheet2.callback.onConfirm();
                return;
        }
    }
}
