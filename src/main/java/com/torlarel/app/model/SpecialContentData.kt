/*
 * Gson model for a special content block, adding type, login, image, page and footer data to the
 * inherited route fields.
 */
package com.torlarel.app.model

import com.torlarel.app.dialog.Footer
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and fields missing from
 * the JSON keep these defaults.
 */
data class SpecialContentData(
    @SerializedName("type")
    val specialtype: String? = null,
    @SerializedName("require_login")
    val requireLogin: Boolean = false,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("height_ratio")
    val heightRatio: Float = 0f,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("page_id")
    val pageId: Int = 0,
    @SerializedName("page_title")
    val pageTitle: String? = null,
    @SerializedName("footer")
    val footer: Footer? = null,
    @SerializedName("title")
    val title: String? = null
) : RouteInfo()
