/*
 * Models one routable feature entry, read by Gson from JSON keys such as sort and route_type or
 * built in code through secondary constructors that all delegate to the primary one, filling unset
 * fields with empty text, -1 or null.
 */
package com.torlarel.app.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * title is the only mutable property and, like the others, counts in equals and hashCode.
 */
data class Feature (
    val icon: String = "",
    val route: String?,
    @SerializedName("route_type")
    val routeType: String?,
    @SerializedName("sort")
    val uniqueSortId: Int = -1,
    var title: String = "",
    val payment: Payment? = null,
    @SerializedName("route_additional_data")
    val routeAdditionalData: JsonElement? = null,
) {
    constructor(
        icon: String,
        route: String?,
        routeType: String?,
        uniqueSortId: Int = -1,
        title: String = "",
    ): this(icon, route, routeType, uniqueSortId, title, null, null)

    constructor(routeInfo: RouteInfo): this(
        route = routeInfo.route,
        routeType = routeInfo.routeType,
        payment = routeInfo.payment,
        routeAdditionalData = routeInfo.routeAdditionalData
    )

    /**
     * Delegates via the title and icon constructors, ending with icon and title empty, sort -1 and
     * no payment or extra data.
     */
    constructor(
        route: String?,
        routeType: String?,
    ): this(route, routeType, "")

    constructor(
        route: String?,
        routeType: String?,
        title: String
    ): this("", route, routeType, -1, title)

    constructor(
        route: String?,
        routeType: String?,
        payment: Payment?,
        routeAdditionalData: JsonElement?,
    ): this("", route, routeType, -1, "", payment, routeAdditionalData)

    constructor(
        route: String?,
        routeType: String?,
        payment: Payment?,
    ): this("", route, routeType, -1, "", payment)
}
