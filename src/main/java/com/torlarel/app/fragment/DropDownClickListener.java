package com.torlarel.app.fragment;

import android.view.View;

import app.binding.AgeGateBinding;

/**
 * Opens one age-gate date drop-down: 0 opens day, 1 opens month, and any other value opens year,
 * as AgeGateDialog wires them.
 */
public final class DropDownClickListener implements View.OnClickListener {
    public final int clickAction;
    public final AgeGateBinding dropDownOwner;

    public DropDownClickListener(AgeGateBinding ag, int ca) {
        clickAction = ca;
        dropDownOwner = ag;
    }

    @Override
    public final void onClick(View view) {
        switch (clickAction) {
            case 0:
                dropDownOwner.dayInput.showDropDown();
                break;
            case 1:
                dropDownOwner.monthInput.showDropDown();
                break;
            default:
                dropDownOwner.yearInput.showDropDown();
                break;
        }
    }
}
