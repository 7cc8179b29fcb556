/*
 * Gson-parsed result holding a success flag and toast text; success has no annotation, so Gson
 * reads the key "success".
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class PostModalResponse(
    val success: Boolean?,
    @SerializedName("toast_button") val toastButton: String?,
    @SerializedName("toast_text") val toastText: String?
) : RouteInfo()
