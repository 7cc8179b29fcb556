/*
 * Changes what accessibility services see for a view, with the kind chosen at construction picking
 * the change. Most kinds run the default setup and then change one node property: a Button role,
 * cleared collection info, not scrollable, hidden from the user, or marked important. Kind 9
 * presents a NestedScrollView as a ScrollView. It fills events with scroll positions, offers only
 * the scroll actions its current offset allows, and scrolls one page itself when the default
 * handling declines an action.
 */
package app.ui.widgets;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import app.nodeinfo.NodeAction;
import app.nodeinfo.NodeInfo;
import app.viewcompat.ViewAccessibilityDelegate;

public final class WidgetAccessibilityDelegate extends ViewAccessibilityDelegate {
    // Selects the behaviour; 9 is used for NestedScrollView hosts.
    public final int kind;

    /**
     * Kinds 0, 4, 5, 7 and 8 behave the same, as do kinds 1 and 3; any value outside 0 to 9 takes
     * the default branches.
     */
    public WidgetAccessibilityDelegate(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (kind) {
            case 9: {
                super.onInitializeAccessibilityEvent(host, event);
                // Kind 9 casts the host, so the host must be a NestedScrollView.
                NestedScrollView nestedScrollView = (NestedScrollView) host;
                event.setClassName(ScrollView.class.getName());
                // The view counts as scrollable only when its scroll range is above 0, and that
                // range is the maximum vertical scroll.
                event.setScrollable(nestedScrollView.getScrollRange() > 0);
                event.setScrollX(nestedScrollView.getScrollX());
                event.setScrollY(nestedScrollView.getScrollY());
                event.setMaxScrollX(nestedScrollView.getScrollX());
                event.setMaxScrollY(nestedScrollView.getScrollRange());
                return;
            }
            default:
                super.onInitializeAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
        switch (kind) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
                return;
            }
            case 1: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Clearing collection info means the node is not announced as a list or grid.
                info.setCollectionInfo(null);
                return;
            }
            case 2: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setScrollable(false);
                return;
            }
            case 3: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCollectionInfo(null);
                return;
            }
            case 4: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
                return;
            }
            case 5: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
                return;
            }
            case 6: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Works on the wrapped platform node directly to hide it from accessibility
                // services.
                info.platformInfo.setVisibleToUser(false);
                return;
            }
            case 7: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
                return;
            }
            case 8: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription("Button");
                return;
            }
            case 9: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                NestedScrollView nestedScrollView = (NestedScrollView) host;
                info.setClassName(ScrollView.class.getName());
                // A disabled view, or one whose range is 0, gets only the ScrollView class name
                // and no scroll actions.
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = nestedScrollView.getScrollRange();
                    if (scrollRange > 0) {
                        info.setScrollable(true);
                        // With range 1000: scrollY 0 offers only forward and down, 1000 offers
                        // only backward and up, and 500 offers all four.
                        if (nestedScrollView.getScrollY() > 0) {
                            info.addAction(NodeAction.SCROLL_BACKWARD);
                            info.addAction(NodeAction.SCROLL_UP);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            info.addAction(NodeAction.SCROLL_FORWARD);
                            info.addAction(NodeAction.SCROLL_DOWN);
                        }
                    }
                }
                return;
            }
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Default kinds keep the rest of the node info and mark the node important for
                // accessibility.
                info.platformInfo.setImportantForAccessibility(true);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (kind) {
            case 9: {
                // The default handling runs first; the page scroll below is a fallback used only
                // when that returns false.
                boolean success = super.performAccessibilityAction(host, action, args);
                if (!success) {
                    NestedScrollView nestedScrollView = (NestedScrollView) host;
                    if (nestedScrollView.isEnabled()) {
                        int height = nestedScrollView.getHeight();
                        Rect visibleRect = new Rect();
                        // Uses the on-screen visible height when the view has an identity matrix
                        // and some part is visible; otherwise the full view height is used.
                        if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(visibleRect)) {
                            height = visibleRect.height();
                        }

                        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ||
                                action == android.R.id.accessibilityActionScrollDown) {
                            // One page is the height minus vertical padding. Height 500 with
                            // padding 20 top and bottom gives 460, so scrollY 100 moves to 560,
                            // and scrollY 800 with range 1000 is capped at 1000.
                            int scrollY = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                            int newY = Math.min(nestedScrollView.getScrollY() + scrollY,
                                    nestedScrollView.getScrollRange());
                            // At the limit newY equals scrollY, so nothing is called and the
                            // method returns false.
                            if (newY != nestedScrollView.getScrollY()) {
                                // The arguments are the offsets from the current position to x 0
                                // and y newY.
                                nestedScrollView.u(0 - nestedScrollView.getScrollX(), newY - nestedScrollView.getScrollY(), true);
                                return true;
                            }
                        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ||
                                action == android.R.id.accessibilityActionScrollUp) {
                            int scrollY = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                            // Clamped at 0, so scrollY 300 with a 460 page goes to 0.
                            int newY = Math.max(nestedScrollView.getScrollY() - scrollY, 0);
                            if (newY != nestedScrollView.getScrollY()) {
                                nestedScrollView.u(0 - nestedScrollView.getScrollX(), newY - nestedScrollView.getScrollY(), true);
                                return true;
                            }
                        }
                    }
                    // Also returned for a disabled view and for any action other than the four
                    // scroll actions.
                    return false;
                }
                return success;
            }
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }
}
