/*
 * Three-state switch of OFF, ON and PREVIEW, whose getEntries returns an entries list built once.
 */
package camera.capability;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToggleMode {
    OFF,
    ON,
    PREVIEW;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ToggleMode> getEntries() {
        return $ENTRIES;
    }
}
