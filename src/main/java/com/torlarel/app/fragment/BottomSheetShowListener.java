package com.torlarel.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.instabug.all.R;

/**
 * One show listener for two dialogs, chosen by kind. With kind 0, target is a BusinessContactSheet
 * and argument is its background ColorDrawable. The other kind (a presenter's dialog-shown hook,
 * built by no caller) stands in BottomSheetShowListenerOtherVersion.java.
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
                BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet)).addBottomSheetCallback(new BottomSheetScrimCallback(sheet, clr));
                break;
            }
        }
    }
}
