package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * success is a nullable Boolean, so null is a third state besides true and false.
 */
data class PostModalResponse(
    val success: Boolean?,
    @b_2("toast_button") val toastButton: String?,
    @b_2("toast_text") val toastText: String?
) : RouteInfo()
