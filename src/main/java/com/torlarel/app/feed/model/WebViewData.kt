/*
 * height_ratio keeps the JSON key's spelling, so Gson maps it without SerializedName.
 */
package com.torlarel.app.feed.model

data class WebViewData(
    val url: String,
    val scrollable: Boolean,
    val height_ratio: Float
)
