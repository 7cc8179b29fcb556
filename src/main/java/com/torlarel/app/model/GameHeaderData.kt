package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * One header entry: value, label and type are declared non-null, and the route fields are
 * inherited from RouteInfo.
 */
data class GameHeaderData(
    @SerializedName("value")
    val value: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("type")
    val type: String,
): RouteInfo()
