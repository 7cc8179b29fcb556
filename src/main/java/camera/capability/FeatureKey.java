/*
 * Lists the four feature kinds a Feature reports through getKey. getEntries returns an entries
 * list built once from values().
 */
package camera.capability;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureKey {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FeatureKey> getEntries() {
        return $ENTRIES;
    }
}
