/*
 * Gson model of a header: an address, an image and text, optional left and right parts, a title
 * and a subtitle.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills objects without running this constructor, so the "text" default for headerType holds
 * only for Kotlin calls, and a missing key can leave it null.
 */
data class HeaderData(
    @SerializedName("address")
    val address: Address,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("header_image")
    val headerImage: String,
    @SerializedName("header_text")
    val headerText: String,
    @SerializedName("header_type")
    val headerType: String = "text",
    @SerializedName("left")
    val left: LeftRight?,
    @SerializedName("right")
    val right: LeftRight?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("title")
    val title: String?,
)
