/*
 * Declares two view events, appear and disappear, with their constants cached as a Kotlin
 * EnumEntries list.
 */
package app.coroutines3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewEvent {
    VIEW_APPEAR,
    VIEW_DISAPPEAR;

    public static EnumEntries<ViewEvent> getEntries() {
        return ENTRIES;
    }
    private static final EnumEntries<ViewEvent> ENTRIES = EnumEntriesKt.enumEntries(values());
    ViewEvent() {
    }

}
