/*
 * Maps bubble style constants to and from short type strings. The static initializer first fills
 * the entries list, then walks it to build a table from each type string to its constant. fromType
 * reads that table through the companion look-up, so a type string that no constant carries
 * resolves to DEFAULT.
 */
package app.config4;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum BubbleStyle {
    DEFAULT("default"),
    ROUNDED_FLOATING("floating"),
    BUBBLE_ACTIVE_STATE("bubble_active"),
    FILLED_HIGHLIGHTED_STATE("filled_highlight"),
    BUBBLE_ABOVE("bubble_above");

    /**
     * Key in the look-up table. Each must stay distinct, since a repeated string would leave only
     * the later constant reachable.
     */
    private final String type;
    static final Map<String, BubbleStyle> map;

    private BubbleStyle(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    private static final EnumEntries<BubbleStyle> $ENTRIES;
    @NotNull
    public static final BubbleStyleLookup Companion = new BubbleStyleLookup();

    public static EnumEntries<BubbleStyle> getEntries() {
        return $ENTRIES;
    }

    /** The style of a type string (the companion's look-up, as Kotlin callers reach it). */
    @NotNull
    public static BubbleStyle fromType(@NotNull String type) {
        return BubbleStyleLookup.fromType(type);
    }

    static {
        BubbleStyle[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);

        // Look-up table from type string to constant
        Iterable<BubbleStyle> entries = getEntries();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        // With five styles the derived capacity is below 16, so 16 is used.
        Map<String, BubbleStyle> byType = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (BubbleStyle style : entries) {
            byType.put(style.type, style);
        }
        map = byType;
    }

}
