/*
 * Five transition styles, named in mixed case, with no extra data; getEntries returns a read-only
 * list built from values() at class load.
 */
package app.config4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransitionStyle {
    None,
    SlideIn,
    SlideUp,
    SlideUp_Hold,
    SlideBack;

    private static final EnumEntries<TransitionStyle> $ENTRIES;

    public static EnumEntries<TransitionStyle> getEntries() {
        return $ENTRIES;
    }

    static {
        TransitionStyle[] $VALUES = values();
        $ENTRIES = EnumEntriesKt.enumEntries($VALUES);
    }
}
