/*
 * Enumerates named routes, each tied to a route string, and builds a static map from that string
 * back to its constant for lookups.
 */
package app.config4;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.collections.ListUtils;
import app.collections.MapCapacity;

public enum Route2 {
    LOCATION_SETTINGS("location_settings"),
    NOTIFICATION_SETTINGS("notification_settings"),
    DIRECTION("direction");

    private final String route;

    /**
     * Filled once in the static block in declaration order. For example, the key "direction" maps
     * to DIRECTION.
     */
    public static final Map<String, Route2> map;

    public static final ButtonClickListener3 Companion = new ButtonClickListener3();

    /**
     * Declared above the static block so it is initialized before that block reads it through
     * getEntries; placed below, getEntries would return null there.
     */
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    static {
        Iterable<Route2> entries = getEntries();
        // The capacity from MapCapacity.forSize is raised to at least 16, so even three routes get
        // a 16-slot map.
        int i = MapCapacity.forSize(ListUtils.sizeOrDefault(entries, 10));
        if (i < 16) {
            i = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(i);
        for (Route2 route : entries) {
            // A duplicate route string would overwrite the earlier constant, leaving only the last
            // one reachable through map.
            linkedHashMap.put(route.route, route);
        }
        map = linkedHashMap;
    }

    Route2(String str) {
        this.route = str;
    }

    public static EnumEntries<Route2> getEntries() {
        return $ENTRIES;
    }

    public final String getRoute() {
        return this.route;
    }
}
