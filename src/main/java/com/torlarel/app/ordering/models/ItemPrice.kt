/*
 * Pairs a priced item's subject, image and optional price with a display height ratio.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

/**
 * heightRatio is the only mutable field and starts at 0.5.
 */
data class ItemPrice(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("height_ratio")
    var heightRatio: Float = .5f
)
