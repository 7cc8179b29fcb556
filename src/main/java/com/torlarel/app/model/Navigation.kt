/*
 * RouteInfo variant holding a title and whether it is selected.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Navigation(
    @SerializedName("selected") val selected: Boolean,
    @SerializedName("title") val title: String
): RouteInfo()
