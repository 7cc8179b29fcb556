package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only header, headerImage and linkText may be null; equality compares these seven fields, not
 * RouteInfo state.
 */
data class SimpleBarcode(
    @field:JsonName("copy")
    val copy: String,
    @field:JsonName("header")
    val header: String?,
    @field:JsonName("header_image")
    val headerImage: String?,
    @field:JsonName("icon")
    val icon: String,
    @field:JsonName("link_text")
    val linkText: String?,
    @field:JsonName("type")
    val type: String,
    @field:JsonName("value")
    val value: String
) : RouteInfo()
