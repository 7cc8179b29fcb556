/*
 * Gson-mapped barcode entry for the feed, keyed by the snake_case names in each SerializedName
 * annotation.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * header, headerImage and linkText are nullable, while copy, icon, type and value are declared
 * non-null.
 */
data class SimpleBarcode(
    @field:SerializedName("copy")
    val copy: String,
    @field:SerializedName("header")
    val header: String?,
    @field:SerializedName("header_image")
    val headerImage: String?,
    @field:SerializedName("icon")
    val icon: String,
    @field:SerializedName("link_text")
    val linkText: String?,
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("value")
    val value: String
) : RouteInfo()
