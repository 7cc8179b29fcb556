/*
 * Fades a bottom sheet's background scrim as the sheet slides, by turning the slide offset into
 * the alpha of a shared ColorDrawable.
 */
package com.torlarel.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetScrimCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final BusinessContactSheet sheet;
    public final ColorDrawable scrim;

    public BottomSheetScrimCallback(BusinessContactSheet sheet, ColorDrawable scrim) {
        this.sheet = sheet;
        this.scrim = scrim;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        if (sheet.isAdded()) {
            // true only when slideOffset is NaN
            if (slideOffset != slideOffset) {
                scrim.setAlpha(255);
            } else {
                // Offsets from -1 (hidden) to 0 (collapsed) map to alpha 0 to 255; an offset of
                // -0.5 gives 127.5, which is truncated to 127.
                scrim.setAlpha((int) ((slideOffset + 1.0f) * 255.0f));
            }
        }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
    }
}
