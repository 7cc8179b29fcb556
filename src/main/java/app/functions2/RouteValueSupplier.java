/*
 * Supplies an index for a scrolling list on demand. Variant 0 returns the settled index during an
 * active scroll and the current index otherwise. Any other variant returns a coerced index taken
 * from a pending target or chosen by the scroll offset.
 */
package app.functions2;

import kotlin.jvm.functions.Function0;

import app.compose2.FractionHolder;
import app.compose2.IndexHolder;

public final class RouteValueSupplier implements Function0 {
    public final int variant;
    public final FieldOwner owner;

    public RouteValueSupplier(FieldOwner fieldOwner, int i) {
        this.variant = i;
        this.owner = fieldOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                FieldOwner fieldOwner = this.owner;
                return fieldOwner.scrollActivity.isActive() ? fieldOwner.settled.getIndex() : fieldOwner.currentIndex();
            default:
                FieldOwner fieldOwner2 = this.owner;
                IndexHolder target = fieldOwner2.pendingTarget;
                boolean active = fieldOwner2.scrollActivity.isActive();
                // With no active scroll, only the coerced current index matters.
                if (!active) {
                    return fieldOwner2.coerceIndex(fieldOwner2.currentIndex());
                }
                // -1 marks no pending target; any other value is used directly. Otherwise, with
                // itemSize 300 and a 56 px threshold, the cutoff is min(56,150)/300 ≈ 0.19: a
                // fraction of 0.25 gives anchorIndex+1 when moving forward or anchorIndex when
                // not, and 0.1 keeps the current index.
                if (target.getIndex() != -1) {
                    return fieldOwner2.coerceIndex(target.getIndex());
                }
                // Past the distance threshold the index follows the direction, otherwise the current index is kept
                return fieldOwner2.coerceIndex(Math.abs(((FractionHolder) fieldOwner2.offsetSource.holder).getFraction()) >= Math.abs(Math.min(fieldOwner2.density.toPx(Thresholds.DISTANCE), fieldOwner2.itemSize() / 2.0f) / fieldOwner2.itemSize()) ? ((Boolean) fieldOwner2.movingForward.getValue()).booleanValue() ? fieldOwner2.anchorIndex + 1 : fieldOwner2.anchorIndex : fieldOwner2.currentIndex());
        }
    }
}
