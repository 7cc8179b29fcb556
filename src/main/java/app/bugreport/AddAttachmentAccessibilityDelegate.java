/*
 * Gives the add-attachment control an accessibility content description, taken from a localized
 * string through the owning ReportFragment, after the base delegate has done its own node setup.
 */
package app.bugreport;

import android.view.View;

import com.instabug.bug.R;

import app.a11y.AccessibilityDelegateBase;
import app.nodeinfo.NodeInfo;

public final class AddAttachmentAccessibilityDelegate extends AccessibilityDelegateBase {
    public final ReportFragment fragment;

    public AddAttachmentAccessibilityDelegate(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        nodeInfo.setContentDescription(this.fragment.getStringRes(R.string.ibg_bug_report_add_attachment_content_description));
    }
}
