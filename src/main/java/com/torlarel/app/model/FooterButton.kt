/*
 * Footer button data: the inherited RouteInfo route fields plus optional route_title text and
 * button_fill flag.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class FooterButton(
    @SerializedName("route_title")
    val routeTitle: String? = null,
    @SerializedName("button_fill")
    val buttonFill: Boolean? = null,
): RouteInfo()
