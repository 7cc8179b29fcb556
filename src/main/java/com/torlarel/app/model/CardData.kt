package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A reward the user collects toward: how many points they have of how many it takes. */
data class CardData(
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("fine_print") val finePrint: String? = null,
    @SerializedName("image_url") val imageURL: String? = null,
    @SerializedName("points_received") val pointsReceived: Int = 0,
    @SerializedName("points_threshold") val pointsThreshold: Int = 0,
    @SerializedName("show_counter") val showCounter: Boolean = false,
)
