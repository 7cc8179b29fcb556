/*
 * Gson-mapped feed model for a scratch card; each property reads the JSON key named in its
 * field-level SerializedName annotation.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Only button and secondaryButton are nullable, so those keys may be missing; statistics nests a
 * Statistics object.
 */
data class ScratchCard(
    @field:SerializedName("button")
    val button: String?,
    @field:SerializedName("fine_print")
    val finePrint: String,
    @field:SerializedName("image_url")
    val imageUrl: String,
    @field:SerializedName("statistics")
    val statistics: Statistics,
    @field:SerializedName("subject")
    val subject: String,
    @field:SerializedName("secondary_button")
    val secondaryButton: SecondaryButton?,
    @field:SerializedName("active")
    val active: Boolean
) : RouteInfo()
