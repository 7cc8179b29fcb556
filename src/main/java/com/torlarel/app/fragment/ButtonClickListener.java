/*
 * Relays a click to a LoginBottomSheetDialog, with the behaviour picked by the action code given
 * at construction. Both actions dismiss the dialog first, and only a non-zero code then calls the
 * listener's onConfirm.
 */
package com.torlarel.app.fragment;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int action;

    public final LoginBottomSheetDialog fragment;

    public ButtonClickListener(LoginBottomSheetDialog fragment2, int i) {
        this.action = i;
        this.fragment = fragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LoginBottomSheetDialog fragment2 = this.fragment;
                fragment2.dismiss();
                // Only getClass is called here, so the listener is not told about this action,
                // though the call still throws if listener is null.
                fragment2.listener.getClass();
                return;
            default:
                LoginBottomSheetDialog fragment22 = this.fragment;
                fragment22.dismiss();
                fragment22.listener.onConfirm();
                return;
        }
    }
}
