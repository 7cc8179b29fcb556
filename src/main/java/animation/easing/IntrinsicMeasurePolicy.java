/*
 * Layout policy that sizes itself to its largest child. Each intrinsic query returns the biggest
 * child answer, and measure takes the widest and tallest measured child. measure also publishes
 * that size into the shared state's measuredSize, with lookahead passes taking priority: once a
 * lookahead pass has run on this instance, ordinary passes stop writing. The measured children are
 * handed to the layout step in their original order.
 */
package animation.easing;

import java.util.ArrayList;
import java.util.List;

import collections.EmptyMaps;
import collections.ListUtils;

import layout.CouponClickListener;
import layout.IntrinsicMeasurable;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.Packing;
import layout.Placeable;

import units.IntSize;

public final class IntrinsicMeasurePolicy implements Packing {
    /**
     * Set by the first lookahead measure and never cleared, so after that only lookahead passes
     * update measuredSize.
     */
    public boolean sizeSet;
    public final DialogHostFragmentB state;

    public IntrinsicMeasurePolicy(DialogHostFragmentB dialogHostFragmentB) {
        this.state = dialogHostFragmentB;
    }

    /**
     * Returns 0 for an empty list. Otherwise it seeds the maximum with child 0 and scans indices
     * 1..lastIndex inclusive, so a single child skips the loop. Children reporting 30, 55 and 40
     * for i give 55.
     */
    @Override // layout.Packing
    public final int minIntrinsicHeight(CouponClickListener couponClickListener, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int minIntrinsicHeight = ((IntrinsicMeasurable) list.get(0)).minIntrinsicHeight(i);
        int lastIndex = ListUtils.lastIndex(list);
        if (1 <= lastIndex) {
            int i2 = 1;
            while (true) {
                int minIntrinsicHeight2 = ((IntrinsicMeasurable) list.get(i2)).minIntrinsicHeight(i);
                if (minIntrinsicHeight2 > minIntrinsicHeight) {
                    minIntrinsicHeight = minIntrinsicHeight2;
                }
                if (i2 == lastIndex) {
                    break;
                }
                i2++;
            }
        }
        return minIntrinsicHeight;
    }

    /**
     * Same maximum-of-children scheme as minIntrinsicHeight: 0 with no children, otherwise the
     * largest child value for i.
     */
    @Override // layout.Packing
    public final int minIntrinsicWidth(CouponClickListener couponClickListener, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int minIntrinsicWidth = ((IntrinsicMeasurable) list.get(0)).minIntrinsicWidth(i);
        int lastIndex = ListUtils.lastIndex(list);
        if (1 <= lastIndex) {
            int i2 = 1;
            while (true) {
                int minIntrinsicWidth2 = ((IntrinsicMeasurable) list.get(i2)).minIntrinsicWidth(i);
                if (minIntrinsicWidth2 > minIntrinsicWidth) {
                    minIntrinsicWidth = minIntrinsicWidth2;
                }
                if (i2 == lastIndex) {
                    break;
                }
                i2++;
            }
        }
        return minIntrinsicWidth;
    }

    /**
     * Same maximum-of-children scheme: 0 with no children, otherwise the largest child
     * maxIntrinsicHeight for i.
     */
    @Override // layout.Packing
    public final int maxIntrinsicHeight(CouponClickListener couponClickListener, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int maxIntrinsicHeight = ((IntrinsicMeasurable) list.get(0)).maxIntrinsicHeight(i);
        int lastIndex = ListUtils.lastIndex(list);
        if (1 <= lastIndex) {
            int i2 = 1;
            while (true) {
                int maxIntrinsicHeight2 = ((IntrinsicMeasurable) list.get(i2)).maxIntrinsicHeight(i);
                if (maxIntrinsicHeight2 > maxIntrinsicHeight) {
                    maxIntrinsicHeight = maxIntrinsicHeight2;
                }
                if (i2 == lastIndex) {
                    break;
                }
                i2++;
            }
        }
        return maxIntrinsicHeight;
    }

    /**
     * Same maximum-of-children scheme: 0 with no children, otherwise the largest child
     * maxIntrinsicWidth for i.
     */
    @Override // layout.Packing
    public final int maxIntrinsicWidth(CouponClickListener couponClickListener, List list, int i) {
        if (list.isEmpty()) {
            return 0;
        }
        int maxIntrinsicWidth = ((IntrinsicMeasurable) list.get(0)).maxIntrinsicWidth(i);
        int lastIndex = ListUtils.lastIndex(list);
        if (1 <= lastIndex) {
            int i2 = 1;
            while (true) {
                int maxIntrinsicWidth2 = ((IntrinsicMeasurable) list.get(i2)).maxIntrinsicWidth(i);
                if (maxIntrinsicWidth2 > maxIntrinsicWidth) {
                    maxIntrinsicWidth = maxIntrinsicWidth2;
                }
                if (i2 == lastIndex) {
                    break;
                }
                i2++;
            }
        }
        return maxIntrinsicWidth;
    }

    @Override // layout.Packing
    public final MeasureResult measure(MeasureScope measureScope, List list, long j) {
        // Sized to the child count and filled in child order, so the layout step receives the
        // Placeables in the same order.
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < size; i3++) {
            // Every child receives the incoming constraints j unchanged.
            Placeable placeable2 = ((IntrinsicMeasurable) list.get(i3)).measure(j);
            i = Math.max(i, placeable2.width);
            i2 = Math.max(i2, placeable2.height);
            arrayList.add(placeable2);
        }
        if (measureScope.isLookingAhead()) {
            this.sizeSet = true;
            // Width goes in the high 32 bits and height in the low 32, masked so it stays
            // unsigned: 100 by 80 becomes (100L << 32) | 80.
            this.state.measuredSize.setValue(new IntSize((i2 & 4294967295L) | (((long) i) << 32)));
        } else if (!this.sizeSet) {
            this.state.measuredSize.setValue(new IntSize((i2 & 4294967295L) | (((long) i) << 32)));
        }
        // The layout takes the maximum width and height found above, so children of 100x40 and
        // 60x80 give 100x80.
        return measureScope.layout(i, i2, EmptyMaps.EMPTY, new PlacementBlock(0, arrayList));
    }
}
