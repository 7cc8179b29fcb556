/*
 * Names the kinds of route targets, each tied to a lowercase string. The static initializer builds
 * the entries list first and then, from it, a public table from route type string to constant that
 * iterates in declaration order. A string with no constant gives null from that table rather than
 * a default.
 */
package app.config4;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum RouteType {
    PAGE("page"),
    VIEW("view"),
    WEBSITE("website"),
    WEBSITE_EXTERNAL("external_website"),
    GAME_WEBSITE("game_website"),
    MODAL("modal"),
    DISCOUNT("discount"),
    SCANNER("scanner"),
    BACK("back"),
    PAYMENT("payment"),
    APP_RESET("app_reset"),
    APP_RESTART("app_restart"),
    SYSTEM("system"),
    PHONE("phone"),
    ORDERING("ordering"),
    API_TRIGGER("api_trigger");


    /**
     * Key in the look-up table. Strings must stay distinct, as a repeated one would leave only the
     * later constant in the table.
     */
    private final String routeType;

    private RouteType(String routeType) {
        this.routeType = routeType;
    }

    public final String getRouteType() {
        return this.routeType;
    }

    private static final EnumEntries<RouteType> $ENTRIES;
    @NotNull
    public static final RouteTypeCompanion Companion = new RouteTypeCompanion();

    /** The Kotlin-style companion: RouteType's statics need no instance members. */
    public static final class RouteTypeCompanion {
    }

    @NotNull
    public static final Map<String, RouteType> map;

    public static EnumEntries<RouteType> getEntries() {
        return $ENTRIES;
    }

    static {
        RouteType[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);

        // Look-up table from route type string to constant
        Iterable<RouteType> entries = getEntries();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        // Sixteen constants give a derived capacity of 22, above the floor of 16.
        Map<String, RouteType> byRouteType = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (RouteType route : entries) {
            byRouteType.put(route.routeType, route);
        }
        map = byRouteType;
    }
}
