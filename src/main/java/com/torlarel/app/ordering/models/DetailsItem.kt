/*
 * Holds one details row read from JSON through Gson, with each key bound to a property by its
 * annotation.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Only type must be non-null; the other fields may be absent.
 */
data class DetailsItem(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("right")
    val right: Right?,
    @SerializedName("subject")
    val subject: String?,
    @SerializedName("type")
    val type: String
): RouteInfo()
