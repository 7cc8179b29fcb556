package com.torlarel.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.instabug.all.R;

import dialogs.DialogPresenter;
import sheet.SheetDialog;
import ui.AppDialog;

/**
 * One show listener for two dialogs, chosen by kind. With kind 0, target is a BusinessContactSheet
 * and argument is its background ColorDrawable. Any other kind hands target and argument to
 * DialogPresenter.onDialogShown.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public BottomSheetShowListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                BusinessContactSheet sheet = (BusinessContactSheet) target;
                ColorDrawable clr = (ColorDrawable) argument;
                // The design_bottom_sheet view is looked up once the dialog is shown, and the
                // scrim callback is attached to its behaviour.
                BottomSheetBehavior.C((FrameLayout) ((SheetDialog) dialog).findViewById(R.id.design_bottom_sheet)).w(new BottomSheetScrimCallback(sheet, clr));
                break;
            }
            default: {
                DialogPresenter.onDialogShown((DialogPresenter) target, (AppDialog) argument);
                break;
            }
        }
    }
}
