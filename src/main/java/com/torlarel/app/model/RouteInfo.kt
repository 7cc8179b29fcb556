/*
 * Gson-mapped route fields that response models inherit, plus a check that the route type is known
 * and, where needed, has a non-empty route string.
 */
package com.torlarel.app.model

import app.config4.RouteType
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

open class RouteInfo(
    @SerializedName("route")
    val route : String? = null,
    @SerializedName("route_type")
    val routeType : String? = null,
    val payment: Payment? = null,
    @SerializedName("route_additional_data")
    val routeAdditionalData : JsonElement? = null
){
    val isValidRoute: Boolean
        get() {
            // A null or unrecognised route_type finds no entry in RouteType.map, so the route is
            // invalid.
            val type = RouteType.map[routeType] ?: return false
            when(type){
                // These types are valid without any route string; any other known type needs a
                // non-empty route.
                RouteType.BACK,RouteType.APP_RESET,RouteType.APP_RESTART-> return true
                else -> if(route.isNullOrEmpty())return false
            }
            return true
        }
}
