package com.torlarel.app.fragment;

import android.view.View;

import sg.SheetDialog;

/**
 * Dismisses the sheet on click. Every clickAction value takes the same path.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final SheetDialog dialog;
    public final int clickAction;

    public DismissClickListener(SheetDialog sheet, int ca) {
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
