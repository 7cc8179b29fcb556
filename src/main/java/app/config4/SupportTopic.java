/*
 * Five support topics with no extra data; the static initializer turns values() into a read-only
 * entries list in declaration order, returned by getEntries.
 */
package app.config4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SupportTopic {
    FEEDBACK,
    STORE_EXP,
    COUPONS,
    APP_CRASH,
    URL;

    private static final EnumEntries<SupportTopic> $ENTRIES;

    public static EnumEntries<SupportTopic> getEntries() {
        return $ENTRIES;
    }

    static {
        SupportTopic[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);
    }
}
