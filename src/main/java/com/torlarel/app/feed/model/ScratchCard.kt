package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as JsonName

data class ScratchCard(
    @field:JsonName("button")
    val button: String?,
    @field:JsonName("fine_print")
    val finePrint: String,
    @field:JsonName("image_url")
    val imageUrl: String,
    @field:JsonName("statistics")
    val statistics: Statistics,
    @field:JsonName("subject")
    val subject: String,
    @field:JsonName("secondary_button")
    val secondaryButton: SecondaryButton?,
    @field:JsonName("active")
    val active: Boolean
) : RouteInfo()
