package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only type is required; countdownTimestamp and every text field may be null.
 */
data class StatusActionCardData(
    @b_2("button_background_color") val buttonBackgroundColor: String?,
    @b_2("button_text") val buttonText: String?,
    @b_2("countdown_timestamp") val countdownTimestamp: Long?,
    @b_2("fine_print") val finePrint: String?,
    @b_2("subject") val subject: String?,
    @b_2("type") val type: String
): RouteInfo()
