/*
 * Gson model for a coordinate, with lat and lng defaulting to 0.0.
 */
package com.torlarel.app.map.model

import com.google.gson.annotations.SerializedName

data class EndLocation(

    @SerializedName("lng")
    val lng: Double = 0.0,

    @SerializedName("lat")
    val lat: Double = 0.0
)
