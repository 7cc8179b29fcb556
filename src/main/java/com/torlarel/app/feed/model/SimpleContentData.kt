package com.torlarel.app.feed.model

import com.torlarel.app.dialog.Right
import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as JsonName

/**
 * leftIcon and right may be null, while rightText is always a non-null String.
 */
data class SimpleContentData(
    @field:JsonName("body")
    val body: String,
    @field:JsonName("left_icon")
    val leftIcon: String?,
    @field:JsonName("right")
    val right: Right?,
    @field:JsonName("right_text")
    val rightText: String,
    @field:JsonName("subject")
    val subject: String
) : RouteInfo()
