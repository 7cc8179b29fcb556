package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * headerType falls back to "text" only when a Kotlin caller omits it; left, right, subtitle and
 * title may be null.
 */
data class HeaderData(
    @b_2("address")
    val address: Address,
    @b_2("content_type")
    val contentType: String,
    @b_2("header_image")
    val headerImage: String,
    @b_2("header_text")
    val headerText: String,
    @b_2("header_type")
    val headerType: String = "text",
    @b_2("left")
    val left: LeftRight?,
    @b_2("right")
    val right: LeftRight?,
    @b_2("subtitle")
    val subtitle: String?,
    @b_2("title")
    val title: String?,
)
