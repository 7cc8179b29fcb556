package app.config4;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.j2_2;
import androidx.recyclerview.widget.o1_2;
import androidx.recyclerview.widget.t0_2;
import androidx.recyclerview.widget.u0_2;
import androidx.recyclerview.widget.z1_2;

/**
 * Snaps the item nearest the container centre. With orientation 0 it also declines to snap at
 * either end of the list.
 */
public final class SnapToCenterHelper extends j2_2 {

    public final int orientation;
    public t0_2 horizontalHelper;
    public t0_2 verticalHelper;

    public SnapToCenterHelper(int orientation) {
        super();
        this.orientation = orientation;
    }

    @Override
    public View d(o1_2 layoutManager) {
        switch (orientation) {
            case 0:
                // No snapping while the first or the last item is completely visible
                LinearLayoutManager linearLayoutManager = (layoutManager instanceof LinearLayoutManager)
                        ? (LinearLayoutManager) layoutManager : null;
                // Layout managers that are not LinearLayoutManager skip the end checks and always
                // snap to centre.
                if (linearLayoutManager == null) {
                    return findCenterViewForLayout(layoutManager);
                }

                View firstCompletelyVisibleView = linearLayoutManager.S0(
                        0, linearLayoutManager.v(),
                        true, false);
                // -1 marks "no view found", so it never matches position 0.
                int firstCompletelyVisiblePosition = firstCompletelyVisibleView == null
                        ? -1 : o1_2.J(firstCompletelyVisibleView);

                if (firstCompletelyVisiblePosition == 0) {
                    return null;
                }

                View lastCompletelyVisibleView = linearLayoutManager.S0(
                        linearLayoutManager.v() - 1, -1,
                        true, false);
                int lastCompletelyVisiblePosition = lastCompletelyVisibleView == null
                        ? -1 : o1_2.J(lastCompletelyVisibleView);

                // If D() is 0 and no view was found, both sides are -1 and null is returned.
                if (lastCompletelyVisiblePosition == linearLayoutManager.D() - 1) {
                    return null;
                }

                return findCenterViewForLayout(layoutManager);
            default:
                return findCenterViewForLayout(layoutManager);
        }
    }

    /**
     * Returns {x, y} offsets from the container centre to the target's centre; an axis whose check
     * is false gets 0. Example: child start 300, size 100, container start 0, size 400 gives 350 -
     * 200 = 150.
     */
    @Override
    public final int[] b(
            o1_2 layoutManager,
            View targetView) {

        int[] result = new int[2];

        if (layoutManager.d()) {
            u0_2 helper = getHorizontalHelper(layoutManager);
            int childCenterX = helper.e(targetView) + helper.c(targetView) / 2;
            int containerCenterX = helper.k() + helper.l() / 2;
            result[0] = childCenterX - containerCenterX;
        } else {
            result[0] = 0;
        }

        if (layoutManager.e()) {
            u0_2 helper = getVerticalHelper(layoutManager);
            int childCenterY = helper.e(targetView) + helper.c(targetView) / 2;
            int containerCenterY = helper.k() + helper.l() / 2;
            result[1] = childCenterY - containerCenterY;
        } else {
            result[1] = 0;
        }
        return result;
    }

    /**
     * Returns an adapter position to fling to, or -1 for no target.
     */
    @Override
    public int e(o1_2 layoutManager, int velocityX, int velocityY) {
        switch (orientation) {
            case 1:
                // Returns -1 when the manager is not a z1_2 or there is no snap view.
                if (layoutManager instanceof z1_2) {
                    View snapView = d(layoutManager);
                    if (snapView == null) {
                        return -1;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.P0();
                    int last = linearLayoutManager.Q0();
                    int mid = o1_2.J(snapView);
                    if (velocityX > 400)
                        return last;
                    if (velocityX < 400)
                        return first;
                    return mid;
                }
                return -1;
            default:
                if (!(layoutManager instanceof z1_2)) {
                    return -1;
                }

                int itemCount = layoutManager.D();
                if (itemCount == 0) {
                    return -1;
                }

                View snapView = d(layoutManager);
                if (snapView == null) {
                    return -1;
                }

                int centerPosition = o1_2.J(snapView);
                // A snap view without a position yields no target.
                if (centerPosition == -1) {
                    return -1;
                }

                z1_2 vectorProvider = (z1_2) layoutManager;
                PointF targetVector = vectorProvider.a(itemCount - 1);
                if (targetVector == null) {
                    return -1;
                }

                int deltaJumps = 0;

                if (layoutManager.d()) {
                    u0_2 helper = getHorizontalHelper(layoutManager);

                    deltaJumps = estimateFlingDistance(layoutManager, helper, velocityX, 0);

                    // The jump count is negated when the vector's component is negative, so it
                    // follows the vector's direction.
                    if (targetVector.x < 0) {
                        deltaJumps = -deltaJumps;
                    }
                }

                int verticalDelta = 0;

                if (layoutManager.e()) {
                    u0_2 helper = getVerticalHelper(layoutManager);

                    verticalDelta = estimateFlingDistance(layoutManager, helper, 0, velocityY);

                    if (targetVector.y < 0) {
                        verticalDelta = -verticalDelta;
                    }
                }

                // When e() is true, the vertical estimate replaces the horizontal one.
                if (layoutManager.e()) {
                    deltaJumps = verticalDelta;
                }

                // The target is clamped to 0..itemCount-1. Example: centre 8, delta 5, 10 items
                // gives 13, clamped to 9. A delta of 0 yields -1.
                if (deltaJumps != 0) {
                    int target = centerPosition + deltaJumps;
                    if (target < 0) target = 0;
                    if (target >= itemCount) target = itemCount - 1;

                    return target;
                }

                return -1;
        }
    }

    /**
     * Converts a fling into an item count. Example: children at positions 3..5 spanning 600 px
     * average 200 px, so a fling ending at 1000 px gives round(5.0) = 5.
     */
    public final int estimateFlingDistance(o1_2 layoutManager, u0_2 helper, int vX, int vY) {
        b.fling(0, 0, vX, vY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        int[] fling = {
                b.getFinalX(),
                b.getFinalY()
        };

        // Average item size in pixels; stays 1 when it cannot be measured
        float avgSpanPerChild = 1f;
        int childCount = layoutManager.v();
        if (childCount != 0) {
            View minPosView = null;
            int minPosition = Integer.MAX_VALUE;
            View maxPosView = null;
            int maxPosition = Integer.MIN_VALUE;

            for (int i = 0; i < childCount; i++) {
                View child = layoutManager.u(i);
                int position = o1_2.J(child);
                // Children without a position are ignored when measuring the span.
                if (position == -1) {
                    continue;
                }
                if (position < minPosition) {
                    minPosition = position;
                    minPosView = child;
                }
                if (position > maxPosition) {
                    maxPosition = position;
                    maxPosView = child;
                }
            }

            if (minPosView != null && maxPosView != null) {
                int start = Math.min(helper.e(minPosView), helper.e(maxPosView));
                int end = Math.max(helper.b(minPosView), helper.b(maxPosView));
                int childSpan = end - start;

                if (childSpan != 0) {
                    // The span is divided by the position range, not the child count, so gaps in
                    // positions shrink the average.
                    avgSpanPerChild = 1f * childSpan / (maxPosition - minPosition + 1);
                }
            }
        }

        if (avgSpanPerChild <= 0) return 0;

        // The axis with the larger absolute distance wins. On a tie the Y distance is used.
        int span = Math.abs(fling[0]) > Math.abs(fling[1]) ? fling[0] : fling[1];

        float di = span / avgSpanPerChild;

        return Math.round(di);
    }

    /**
     * e() is checked before d(), so a manager passing both checks is measured vertically. Returns
     * null when neither check passes.
     */
    public final View findCenterViewForLayout(o1_2 layoutManager) {
        View centerView = null;

        if (layoutManager.e()) {
            u0_2 verticalHelper = getVerticalHelper(layoutManager);
            centerView = findCenterView(layoutManager, verticalHelper);
        } else if (layoutManager.d()) {
            u0_2 horizontalHelper = getHorizontalHelper(layoutManager);
            centerView = findCenterView(layoutManager, horizontalHelper);
        }

        return centerView;
    }

    /**
     * Helpers are cached and rebuilt only when asked for a different layout manager.
     */
    public final u0_2 getHorizontalHelper(o1_2 layoutManager) {
        if (horizontalHelper == null || horizontalHelper.b != layoutManager) {
            horizontalHelper = new t0_2(layoutManager, 0);
        }
        return horizontalHelper;
    }

    public final u0_2 getVerticalHelper(o1_2 layoutManager) {
        if (verticalHelper == null || verticalHelper.b != layoutManager) {
            verticalHelper = new t0_2(layoutManager, 1);
        }
        return verticalHelper;
    }

    /**
     * Returns null with no children. Integer halving is used: start 0 and size 101 give a centre
     * of 50.
     */
    public static View findCenterView(o1_2 layoutManager, u0_2 helper) {
        int childCount = layoutManager.v();
        if (childCount == 0) return null;

        int containerTop = helper.k();
        int containerSize = helper.l();
        int center = containerTop + containerSize / 2;

        int minDistance = Integer.MAX_VALUE;
        View closestView = null;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.u(i);
            int childCenter = helper.e(child) + helper.c(child) / 2;
            int distance = Math.abs(childCenter - center);

            // The strict comparison keeps the first child on ties.
            if (distance < minDistance) {
                minDistance = distance;
                closestView = child;
            }
        }

        return closestView;
    }
}
