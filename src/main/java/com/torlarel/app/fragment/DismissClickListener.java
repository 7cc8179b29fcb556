/*
 * Closes the given Dialog on click. Action 0 and every other action value do the same thing.
 */
package com.torlarel.app.fragment;

import android.view.View;

import android.app.Dialog;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int clickAction;

    public DismissClickListener(Dialog sheet, int ca) {
        clickAction = ca;
        dialog = sheet;
    }

    @Override
    public final void onClick(View v) {
        switch (clickAction) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
