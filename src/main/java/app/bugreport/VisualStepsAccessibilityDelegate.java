/*
 * Accessibility delegate for a visual-steps element. It sets the content description given at
 * construction and adds a NodeAction with id 16, labelled with a localized disclaimer string
 * fetched through the owning ReportFragment.
 */
package app.bugreport;

import android.view.View;

import com.instabug.bug.R;

import app.a11y.AccessibilityDelegateBase;
import app.nodeinfo.NodeAction;
import app.nodeinfo.NodeInfo;

public final class VisualStepsAccessibilityDelegate extends AccessibilityDelegateBase {
    public final ReportFragment fragment;
    public final String description;

    public VisualStepsAccessibilityDelegate(ReportFragment reportFragment, String str) {
        this.fragment = reportFragment;
        this.description = str;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setContentDescription(this.description);
        nodeInfo.addAction(new NodeAction(16, this.fragment.getStringRes(R.string.ibg_bug_report_visual_steps_disclaimer_action_description)));
    }
}
