package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field defaults to null, so Right() with no arguments is valid. Readers must null-check
 * each field.
 */
data class Right(
    @b_2("background_color")
    val backgroundColor: String? = null,
    @b_2("image_url")
    val imageUrl: String? = null,
    @b_2("text")
    val text: String? = null,
    @b_2("text_color")
    val textColor: String? = null,
    @b_2("title")
    val title: String? = null,
    @b_2("type")
    val type: String? = null
) : RouteInfo()
