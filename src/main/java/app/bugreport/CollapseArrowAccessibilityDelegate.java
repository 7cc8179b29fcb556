/*
 * Sets the collapse arrow's accessibility action hint to a localized string fetched through the
 * owning ReportFragment, after the base delegate's own node setup.
 */
package app.bugreport;

import android.view.View;

import com.instabug.bug.R;

import app.a11y.AccessibilityDelegateBase;
import app.nodeinfo.NodeInfo;

public final class CollapseArrowAccessibilityDelegate extends AccessibilityDelegateBase {
    public final ReportFragment fragment;

    public CollapseArrowAccessibilityDelegate(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setActionHint(this.fragment.getStringRes(R.string.ibg_bug_report_arrow_handler_collapse_description));
    }
}
