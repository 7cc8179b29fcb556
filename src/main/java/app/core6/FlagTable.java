/*
 * Builds a shared table once, when the class loads. Keys 1 and 4 map to 3, and keys 8, 6, 16, 32
 * and 64 map to 1.
 */
package app.core6;

import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class FlagTable {
    public static final Object table;

    static {
        LazyKt.lazy(ActionClickListener.primaryProvider);
        LazyKt.lazy(ActionClickListener.secondaryProvider);
        table = MapsKt.e(new Pair<>(1, 3), new Pair<>(4, 3), new Pair<>(8, 1), new Pair<>(6, 1), new Pair<>(16, 1), new Pair<>(32, 1), new Pair<>(64, 1));
    }
}
