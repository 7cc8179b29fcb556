/*
 * Runnable that hides the fragment's add-attachment view by setting it to GONE (8), if the view is
 * found. It then passes 3 to J on the fragment's bottom-sheet behaviour, if one is attached.
 */
package app.bugreport;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.instabug.bug.R;

public final class HideAttachmentAction implements Runnable {
    public final ReportFragment fragment;

    public HideAttachmentAction(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override
    public final void run() {
        int i = R.id.instabug_add_attachment;
        ReportFragment reportFragment = this.fragment;
        if (reportFragment.findViewById(i) != null) {
            reportFragment.findViewById(i).setVisibility(8);
        }
        BottomSheetBehavior bottomSheetBehavior = reportFragment.bottomSheetBehavior;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.J(3);
        }
    }
}
