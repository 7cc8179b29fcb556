// Library-internal kind of the merged class CheckChangeListener, moved out of CheckChangeListener.java verbatim:
// Material Chip's own checked-change relay (the chip group's selection manager, then the chip's
// listener), which the served material library runs itself; no caller in the tree constructs this
// kind. Kept out of the build (excluded-sources.txt); each block says which lines of the first
// commit it held.
package com.torlarel.app.fragment;

// CheckChangeListener.java, first-commit lines 5-9:
import com.google.android.material.chip.Chip;

import chipgroup.ChipSelectionManager;
import app.dispatch6.DispatchHolder;
import selection.SelectionHolder;

// CheckChangeListener.java, first-commit line 27:
        boolean changed;

// CheckChangeListener.java, first-commit lines 41-63:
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
