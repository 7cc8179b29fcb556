package com.torlarel.app.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;

import app.binding.AgeGateBinding;

/**
 * Opens one age-gate date drop-down: 0 opens month, 1 opens day, and any other value opens year.
 * Each binding field must be an AutoCompleteTextView.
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
                ((AutoCompleteTextView) dropDownOwner.monthDropDown).showDropDown();
                break;
            case 1:
                ((AutoCompleteTextView) dropDownOwner.dayDropDown).showDropDown();
                break;
            default:
                ((AutoCompleteTextView) dropDownOwner.yearDropDown).showDropDown();
                break;
        }
    }
}
