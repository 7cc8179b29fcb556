package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Mixes snake_case and camelCase names; disabled defaults to false, actionRoute and form to null,
 * and the rest are required.
 */
data class Footer(
    @b_2("left_icon_url")
    val leftIconUrl: String?,
    @b_2("right_icon_url")
    val rightIconUrl: String?,
    val text: String?,
    @b_2("text_size")
    val textSize: String?,
    @b_2("action_route")
    val actionRoute: String? = null,
    val form: Boolean? = null,
    val type: String?,
    val text_color: String?,
    val background_color: String?,
    val disabled: Boolean = false
) : RouteInfo()
