/*
 * Gson-mapped simple content row with body text, a subject, an optional left icon and an optional
 * right element.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.dialog.Right
import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * right is a nested Right object and may be null; rightText is a separate non-null string.
 */
data class SimpleContentData(
    @field:SerializedName("body")
    val body: String,
    @field:SerializedName("left_icon")
    val leftIcon: String?,
    @field:SerializedName("right")
    val right: Right?,
    @field:SerializedName("right_text")
    val rightText: String,
    @field:SerializedName("subject")
    val subject: String
) : RouteInfo()
