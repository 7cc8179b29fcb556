/*
 * Two priority levels with no extra data; the static initializer wraps values() in a read-only
 * entries list kept in declaration order.
 */
package app.config4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ButtonPriority {
    PRIMARY,
    SECONDARY;

    private static final EnumEntries<ButtonPriority> $ENTRIES;

    public static EnumEntries<ButtonPriority> getEntries() {
        return $ENTRIES;
    }

    static {
        ButtonPriority[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);
    }
}
