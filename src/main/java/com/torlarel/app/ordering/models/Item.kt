/*
 * Holds one list entry parsed through Gson, with optional price, fine print, image, count bubble
 * and a nested Right value.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Every field but type defaults to null, so Kotlin callers may pass type alone.
 */
data class Item(
    @SerializedName("count_bubble")
    val countBubble: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("fine_print")
    val finePrint: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("right")
    val right: Right? = null,
    @SerializedName("subject")
    val subject: String? = null,
    @SerializedName("type")
    val type: String
): RouteInfo()
