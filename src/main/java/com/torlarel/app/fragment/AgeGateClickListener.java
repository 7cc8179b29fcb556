/*
 * Handles clicks in the age-gate dialog. Each click closes the dialog and posts a fragment result
 * under "AGE_GATE_DATA" to the parent fragment manager. The "AGE_GATE_STATUS" entry is CANCEL for
 * action 0, SUCCESS for action 1 and FAILURE for any other action.
 */
package com.torlarel.app.fragment;

import android.view.View;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class AgeGateClickListener implements View.OnClickListener {
    public final int clickAction;
    public final AgeGateDialog fragment;

    public AgeGateClickListener(AgeGateDialog ag, int ca) {
        clickAction = ca;
        fragment = ag;
    }

    @Override
    public final void onClick(View emptyView) {
        // Every branch dismisses first and then posts the result. The branches differ only in the
        // status string placed in the bundle.
        switch (clickAction) {
            case 0:
                fragment.dismiss();
                fragment.getParentFragmentManager().setFragmentResult("AGE_GATE_DATA",
                        BundleKt.bundleOf(new Pair<>("AGE_GATE_STATUS", "CANCEL")));
                break;
            case 1:
                fragment.dismiss();
                fragment.getParentFragmentManager().setFragmentResult("AGE_GATE_DATA",
                        BundleKt.bundleOf(new Pair<>("AGE_GATE_STATUS", "SUCCESS")));
                break;
            default:
                fragment.dismiss();
                fragment.getParentFragmentManager().setFragmentResult("AGE_GATE_DATA",
                        BundleKt.bundleOf(new Pair<>("AGE_GATE_STATUS", "FAILURE")));
                break;
        }
    }
}
