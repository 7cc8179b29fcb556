/*
 * Reacts to bottom-sheet state changes for a ReportFragment, with behaviour chosen by type. Type 0
 * records the state in a static field, resizes the scroll area through updateSheet and tells the
 * fragment whether the sheet counts as collapsed or expanded. An open keyboard always counts as
 * collapsed. Any other type passes 4 to the behaviour's J on every state change.
 */
package app.bugreport;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.sheet.SheetStateCallback;

public final class BottomSheetStateCallback extends SheetStateCallback {

    public final int type;
    public final ReportFragment fragment;

    public BottomSheetStateCallback(ReportFragment reportFragment, int i) {
        this.type = i;
        this.fragment = reportFragment;
    }

    private void slideOffset(View view, float f) {
    }

    private void slideSettle(View view, float f) {
    }

    @Override
    public final void onSlide(View view, float f) {
        switch (this.type) {
        }
    }

    @Override
    public final void onStateChanged(View view, int i) {
        switch (this.type) {
            case 0:
                ReportFragment reportFragment = this.fragment;
                NestedScrollView nestedScrollView = reportFragment.scrollView;
                // State 2 (settling, in BottomSheetBehavior's constants) is skipped. Nothing
                // happens without a scroll view either, so lastBottomSheetState only keeps the
                // other states.
                if (nestedScrollView != null && i != 2) {
                    ReportFragment.lastBottomSheetState = i;
                    if (i == 4 && !reportFragment.keyboardShown) {
                        reportFragment.updateSheet(nestedScrollView, view, false);
                    } else if (i == 3) {
                        reportFragment.updateSheet(nestedScrollView, view, true);
                    }
                    // The fragment is told collapsed while the keyboard is shown, or when a drag
                    // (state 1) starts after the keyboard was open. Otherwise state 4 means
                    // collapsed and any other state means expanded.
                    if ((i != 1 || !reportFragment.keyboardWasOpen) && !reportFragment.keyboardShown) {
                        if (i == 4) {
                            reportFragment.onSheetCollapsed();
                            return;
                        } else {
                            reportFragment.onSheetExpanded();
                            return;
                        }
                    }
                    reportFragment.onSheetCollapsed();
                    return;
                }
                return;
            default:
                BottomSheetBehavior bottomSheetBehavior = this.fragment.bottomSheetBehavior;
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.J(4);
                    return;
                }
                return;
        }
    }
}
