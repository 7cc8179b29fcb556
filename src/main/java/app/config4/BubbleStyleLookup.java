/*
 * Resolves a type string by exact match in BubbleStyle's table, falling back to DEFAULT when
 * nothing matches.
 */
package app.config4;

import org.jetbrains.annotations.NotNull;

public final class BubbleStyleLookup {

    @NotNull
    public static BubbleStyle fromType(@NotNull String type) {
        BubbleStyle storeStyle = BubbleStyle.map.get(type);
        return storeStyle == null ? BubbleStyle.DEFAULT : storeStyle;
    }
}
