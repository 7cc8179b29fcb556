/*
 * A RecyclerView SnapHelper that brings the item nearest the list's centre to the centre. After
 * scrolling, SnapHelper asks findSnapView for the item and calculateDistanceToFinalSnap for the
 * pixels to move. On a fling it asks findTargetSnapPosition, which by default turns a
 * Scroller-estimated fling distance into an item count using the average child size. The
 * orientation value is a mode switch: 0 skips snapping while the first or last item is fully
 * visible, and 1 flings to the first or last visible item past a velocity threshold. Orientation
 * helpers are cached per layout manager.
 */
package app.config4;

import android.graphics.PointF;
import android.view.View;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public final class SnapToCenterHelper extends SnapHelper {

    /**
     * Selects behaviour: 0 changes findSnapView, 1 changes findTargetSnapPosition, and any other
     * value uses the plain centre logic in both.
     */
    public final int orientation;
    /**
     * Cached helper, rebuilt by getHorizontalHelper whenever a different layout manager is passed.
     */
    public OrientationHelper horizontalHelper;
    /**
     * Cached helper, rebuilt by getVerticalHelper whenever a different layout manager is passed.
     */
    public OrientationHelper verticalHelper;
    // Estimates how far a fling would travel.
    public Scroller b;

    public SnapToCenterHelper(int orientation) {
        super();
        this.orientation = orientation;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // The Scroller is created only for a non-null view, so detaching with null keeps the
        // previous one. It must exist before estimateFlingDistance runs.
        if (recyclerView != null) {
            b = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
        }
        // The superclass call installs the scroll and fling listeners that drive the methods
        // below.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        switch (orientation) {
            case 0:
                // No snapping while the first or the last item is completely visible
                LinearLayoutManager linearLayoutManager = (layoutManager instanceof LinearLayoutManager)
                        ? (LinearLayoutManager) layoutManager : null;
                // Without a LinearLayoutManager, the first and last visibility checks are skipped
                // and the plain centre search applies.
                if (linearLayoutManager == null) {
                    return findCenterViewForLayout(layoutManager);
                }

                int firstCompletelyVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Position 0 fully visible means the list is at its start; returning null leaves
                // it there instead of pulling the first item to the centre.
                if (firstCompletelyVisiblePosition == 0) {
                    return null;
                }

                int lastCompletelyVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // With no items and no view found, both sides are -1 and null is returned.
                if (lastCompletelyVisiblePosition == linearLayoutManager.getItemCount() - 1) {
                    return null;
                }

                return findCenterViewForLayout(layoutManager);
            default:
                return findCenterViewForLayout(layoutManager);
        }
    }

    /**
     * Returns {dx, dy} that move the target's centre onto the padded container centre; an axis the
     * manager cannot scroll gets 0. Example: a child starting at 100 with width 200, in a
     * container starting at 0 with space 1000, gives 200 - 500 = -300, a scroll of 300 px back.
     */
    @Override
    public final int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager,
            View targetView) {

        int[] result = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            int childCenterX = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
            int containerCenterX = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
            result[0] = childCenterX - containerCenterX;
        } else {
            result[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            int childCenterY = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
            int containerCenterY = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
            result[1] = childCenterY - containerCenterY;
        } else {
            result[1] = 0;
        }
        return result;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        switch (orientation) {
            case 1:
                // Returns -1 when the manager is not a ScrollVectorProvider or there is no snap view.
                if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
                    View snapView = findSnapView(layoutManager);
                    if (snapView == null) {
                        return -1;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    int mid = layoutManager.getPosition(snapView);
                    // Flings faster than 400 px/s jump to the last or first visible item, and
                    // slower ones settle on the snap view. For example, velocityX 900 returns the
                    // last visible position; velocityY is never read.
                    if (velocityX > 400)
                        return last;
                    if (velocityX < -400)
                        return first;
                    return mid;
                }
                return -1;
            default:
                if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                    return -1;
                }

                // Returning -1 from any of these checks lets RecyclerView run its normal fling,
                // after which the idle snap applies.
                int itemCount = layoutManager.getItemCount();
                if (itemCount == 0) {
                    return -1;
                }

                View snapView = findSnapView(layoutManager);
                if (snapView == null) {
                    return -1;
                }

                int centerPosition = layoutManager.getPosition(snapView);
                if (centerPosition == -1) {
                    return -1;
                }

                RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
                // The vector toward the last item gives the layout direction. A negative component
                // means the end lies toward negative coordinates, so the estimated delta is
                // negated to count in positions.
                PointF targetVector = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
                if (targetVector == null) {
                    return -1;
                }

                int deltaJumps = 0;

                if (layoutManager.canScrollHorizontally()) {
                    OrientationHelper helper = getHorizontalHelper(layoutManager);

                    deltaJumps = estimateFlingDistance(layoutManager, helper, velocityX, 0);

                    if (targetVector.x < 0) {
                        deltaJumps = -deltaJumps;
                    }
                }

                int verticalDelta = 0;

                if (layoutManager.canScrollVertically()) {
                    OrientationHelper helper = getVerticalHelper(layoutManager);

                    verticalDelta = estimateFlingDistance(layoutManager, helper, 0, velocityY);

                    if (targetVector.y < 0) {
                        verticalDelta = -verticalDelta;
                    }
                }

                // For a manager that scrolls both ways, the vertical estimate replaces the
                // horizontal one.
                if (layoutManager.canScrollVertically()) {
                    deltaJumps = verticalDelta;
                }

                // A zero estimate returns -1. Otherwise the result is the centre position plus the
                // delta, clamped to [0, itemCount - 1]; for example, centre 5, delta 8 and 10
                // items gives 13, clamped to 9.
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
     * Runs the Scroller from 0 with the given velocity and unbounded limits to get the fling
     * travel in pixels. It then divides that travel by the average decorated child size and rounds
     * the result to an item count. The Scroller must already have been created by
     * attachToRecyclerView.
     */
    public final int estimateFlingDistance(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int vX, int vY) {
        b.fling(0, 0, vX, vY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        int[] fling = {
                b.getFinalX(),
                b.getFinalY()
        };

        // Average item size in pixels; stays 1 when it cannot be measured
        float avgSpanPerChild = 1f;
        int childCount = layoutManager.getChildCount();
        if (childCount != 0) {
            View minPosView = null;
            int minPosition = Integer.MAX_VALUE;
            View maxPosView = null;
            int maxPosition = Integer.MIN_VALUE;

            // Finds the attached children with the lowest and highest adapter positions, skipping
            // any that report -1.
            for (int i = 0; i < childCount; i++) {
                View child = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(child);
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
                // Taking the min and max of both children's edges covers reversed layouts, where
                // the lower position sits later on screen.
                int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
                int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
                int childSpan = end - start;

                if (childSpan != 0) {
                    // Example: positions 3 to 7 spanning 1000 px give 1000 / 5 = 200 px per item.
                    avgSpanPerChild = 1f * childSpan / (maxPosition - minPosition + 1);
                }
            }
        }

        if (avgSpanPerChild <= 0) return 0;

        // The larger-magnitude axis wins; both callers pass 0 for one velocity, so the other axis
        // carries the fling.
        int span = Math.abs(fling[0]) > Math.abs(fling[1]) ? fling[0] : fling[1];

        // Example: an 1100 px fling with 200 px items gives 5.5, which rounds to 6.
        float di = span / avgSpanPerChild;

        return Math.round(di);
    }

    /**
     * The vertical axis takes precedence, and a manager that can scroll neither way gets null.
     */
    public final View findCenterViewForLayout(RecyclerView.LayoutManager layoutManager) {
        View centerView = null;

        if (layoutManager.canScrollVertically()) {
            OrientationHelper verticalHelper = getVerticalHelper(layoutManager);
            centerView = findCenterView(layoutManager, verticalHelper);
        } else if (layoutManager.canScrollHorizontally()) {
            OrientationHelper horizontalHelper = getHorizontalHelper(layoutManager);
            centerView = findCenterView(layoutManager, horizontalHelper);
        }

        return centerView;
    }

    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Scans every attached child for the smallest distance between its decorated centre and the
     * padded container centre. The strict comparison means ties keep the earlier child, and no
     * children gives null.
     */
    public static View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) return null;

        int containerTop = helper.getStartAfterPadding();
        int containerSize = helper.getTotalSpace();
        int center = containerTop + containerSize / 2;

        int minDistance = Integer.MAX_VALUE;
        View closestView = null;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            int distance = Math.abs(childCenter - center);

            if (distance < minDistance) {
                minDistance = distance;
                closestView = child;
            }
        }

        return closestView;
    }
}
