/*
 * Describes a footer's icons, text, colors and optional action route, parsed by Gson and extending
 * RouteInfo.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * text_color and background_color use their JSON key names directly instead of SerializedName;
 * disabled defaults to false.
 */
data class Footer(
    @SerializedName("left_icon_url")
    val leftIconUrl: String?,
    @SerializedName("right_icon_url")
    val rightIconUrl: String?,
    val text: String?,
    @SerializedName("text_size")
    val textSize: String?,
    @SerializedName("action_route")
    val actionRoute: String? = null,
    val form: Boolean? = null,
    val type: String?,
    val text_color: String?,
    val background_color: String?,
    val disabled: Boolean = false
) : RouteInfo()
