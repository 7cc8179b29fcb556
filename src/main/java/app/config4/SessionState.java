/*
 * Enumerates four session states and exposes them in declaration order through a cached entries
 * list.
 */
package app.config4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionState {
    None,
    Empty,
    Default,
    Pushed;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SessionState> getEntries() {
        return $ENTRIES;
    }
}
