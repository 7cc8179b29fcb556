/*
 * Gson-mapped display content with optional text, title, colors, image URL and type; it extends
 * RouteInfo, so it fits wherever one is expected.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Right() with no arguments is valid.
 */
data class Right(
    @SerializedName("background_color")
    val backgroundColor: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("text_color")
    val textColor: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null
) : RouteInfo()
