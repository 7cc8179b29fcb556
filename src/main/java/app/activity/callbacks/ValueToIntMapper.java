/*
 * Maps an object to an int through one of two property getters chosen by kind, unboxing the
 * getter's Number result.
 */
package app.activity.callbacks;

import java.util.function.ToIntFunction;

public final class ValueToIntMapper implements ToIntFunction {
    public final int kind;

    public ValueToIntMapper(int i) {
        this.kind = i;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads FeatureSortIdProperty and any other kind reads
                // FeatureSortIdPropertyAlt; a non-Number value throws ClassCastException.
                return ((Number) FeatureSortIdProperty.getter.get(obj)).intValue();
            default:
                return ((Number) FeatureSortIdPropertyAlt.getter.get(obj)).intValue();
        }
    }
}
