package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Equality and copy cover only these four fields, never state inherited from RouteInfo.
 */
data class SearchData(
    @field:JsonName("button_icon")
    val buttonIcon: String,
    @field:JsonName("outline_color")
    val outlineColor: String,
    @field:JsonName("subject")
    val subject: String,
    @field:JsonName("text")
    val text: String
) : RouteInfo()
