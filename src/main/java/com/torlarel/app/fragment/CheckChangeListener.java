/*
 * Relays a checked-state change to a target object picked by the action code. Action 0 casts the
 * target to EditAccountFragment and stores the new state in its pendingState field as the string
 * "1" or "0".
 */
package com.torlarel.app.fragment;

import android.widget.CompoundButton;


public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;

    public final Object target;

    /**
     * The target is stored untyped, so it must be of the class that the action's case casts it to,
     * or the cast fails on the first change.
     */
    public CheckChangeListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.action;
        Object obj = this.target;
        // Any code other than 0 falls through the switch and does nothing.
        switch (i) {
            case 0:
                EditAccountFragment editAccountFragment = (EditAccountFragment) obj;
                if (z) {
                    editAccountFragment.pendingState = "1";
                    return;
                } else {
                    editAccountFragment.pendingState = "0";
                    return;
                }
            // The other kind (Material Chip's own relay) is in CheckChangeListenerLibraryKinds.java.
        }
    }
}
