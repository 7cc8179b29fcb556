package com.torlarel.app.fragment;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import chipgroup.ChipSelectionManager;
import app.dispatch6.DispatchHolder;
import selection.SelectionHolder;

/**
 * Action 0 expects an EditAccountFragment target and any other value expects a Chip.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;

    public final Object target;

    public CheckChangeListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        boolean changed;
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                EditAccountFragment editAccountFragment = (EditAccountFragment) obj;
                if (z) {
                    // Stored as the strings "1" and "0", not as a boolean.
                    editAccountFragment.pendingState = "1";
                    return;
                } else {
                    editAccountFragment.pendingState = "0";
                    return;
                }
            default:
                Chip chip = (Chip) obj;
                SelectionHolder selectionHolder = chip.B;
                if (selectionHolder != null) {
                    ChipSelectionManager chipSelectionManager = (ChipSelectionManager) ((DispatchHolder) selectionHolder).target;
                    if (z) {
                        changed = chipSelectionManager.check(chip);
                    } else {
                        // Unchecking passes selectionRequired, so the manager can refuse it.
                        changed = chipSelectionManager.uncheck(chip, chipSelectionManager.selectionRequired);
                    }
                    // Listeners are only notified when the manager reports an actual change.
                    if (changed) {
                        chipSelectionManager.dispatchChange();
                    }
                }
                // chip.A is called whether or not chip.B is set or the manager changed anything.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.A;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
