/*
 * Carries a status card's type with its optional subject, button text and color, fine print and
 * countdown timestamp, as a RouteInfo.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Only type is non-nullable, so every other field may arrive as null.
 */
data class StatusActionCardData(
    @SerializedName("button_background_color") val buttonBackgroundColor: String?,
    @SerializedName("button_text") val buttonText: String?,
    @SerializedName("countdown_timestamp") val countdownTimestamp: Long?,
    @SerializedName("fine_print") val finePrint: String?,
    @SerializedName("subject") val subject: String?,
    @SerializedName("type") val type: String
): RouteInfo()
