/*
 * Declares two display modes, original or translated text, and caches them in a Kotlin EnumEntries
 * list returned by getEntries.
 */
package app.coroutines3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TranslationMode {
    SHOW_ORIGINAL,
    SHOW_TRANSLATED;

    private static final EnumEntries<TranslationMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    TranslationMode() {
    }

    public static EnumEntries<TranslationMode> getEntries() {
        return ENTRIES;
    }

}
