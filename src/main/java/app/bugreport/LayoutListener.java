/*
 * Global-layout listener whose type decides the class of target: 0 a ReportFragment, 1 a FileTask,
 * 2 a DropdownPopup, 3 a LoyaltyClickListener, and anything else a Message2. A mismatched type
 * throws ClassCastException. After each layout pass the fragment branch infers whether the
 * keyboard is open. The popup branches update while their anchor is shown and dismiss otherwise.
 * Case 3 unregisters itself after its first run.
 */
package app.bugreport;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import app.menu.DropdownPopup;
import app.menu.FileTask;
import app.menu.PopupItem;
import app.support.ListPopup;
import app.support.LoyaltyClickListener;
import app.support.Message2;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int type;
    public final Object target;

    public LayoutListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                ReportFragment reportFragment = (ReportFragment) this.target;
                if (reportFragment.getActivity() != null && reportFragment.rootView != null) {
                    Rect rect = new Rect();
                    reportFragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // The threshold compares the hidden part to the root height. For example, a
                    // 2000 px root whose visible frame ends at 1200 hides 800 px, more than 300,
                    // so the keyboard counts as open. A frame ending at 1800 hides only 200 px.
                    int height = reportFragment.getActivity().getWindow().getDecorView().getRootView().getHeight();
                    // More than 15% of the window hidden is taken as the soft keyboard being open
                    if (((double) (height - rect.bottom)) > ((double) height) * 0.15d) {
                        reportFragment.keyboardShown = true;
                        BottomSheetBehavior bottomSheetBehavior = reportFragment.bottomSheetBehavior;
                        if (bottomSheetBehavior != null) {
                            bottomSheetBehavior.J(4);
                        }
                        // BottomSheetStateCallback reads keyboardShown and keyboardWasOpen to
                        // decide how the sheet's state is reported, and both flags drop together
                        // once the keyboard is gone.
                        reportFragment.keyboardWasOpen = true;
                    } else {
                        reportFragment.keyboardWasOpen = false;
                        reportFragment.keyboardShown = false;
                    }
                }
                return;
            case 1:
                FileTask fileTask = (FileTask) this.target;
                ArrayList arrayList = fileTask.items;
                // The first item's popup alone decides for the whole list. Nothing is refreshed
                // while hidden, while empty, or when that popup is disabled.
                if (fileTask.isPopupShowing() && arrayList.size() > 0 && !((PopupItem) arrayList.get(0)).popup.isDisabled) {
                    View view = fileTask.anchorView;
                    // A missing or hidden anchor dismisses the whole FileTask instead of updating
                    // each item's popup.
                    if (view == null || !view.isShown()) {
                        fileTask.dismiss();
                        return;
                    }
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        ((PopupItem) arrayList.get(i)).popup.update();
                    }
                    return;
                }
                return;
            case 2:
                DropdownPopup dropdownPopup = (DropdownPopup) this.target;
                ListPopup listPopup = dropdownPopup.popup;
                if (!dropdownPopup.isPopupShowing() || listPopup.isDisabled) {
                    return;
                }
                View view2 = dropdownPopup.anchorView;
                if (view2 != null && view2.isShown()) {
                    listPopup.update();
                    return;
                } else {
                    dropdownPopup.dismiss();
                    return;
                }
            case 3:
                LoyaltyClickListener spinner = (LoyaltyClickListener) this.target;
                // The text direction and alignment update runs only while the internal popup is
                // closed. Either way the listener removes itself, so it acts on one layout pass.
                if (!spinner.getInternalPopup().isShowing()) {
                    spinner.helper.updateLayout(spinner.getTextDirection(), spinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                Message2 message2 = (Message2) this.target;
                View view3 = message2.anchor;
                message2.getClass();
                // getGlobalVisibleRect also fills visibleRect. If the anchor is detached or has no
                // visible area the message is dismissed; otherwise updatePosition runs and it is
                // shown again.
                if (!view3.isAttachedToWindow() || !view3.getGlobalVisibleRect(message2.visibleRect)) {
                    message2.dismiss();
                    return;
                } else {
                    message2.updatePosition();
                    message2.show();
                    return;
                }
        }
    }
}
