/*
 * Gson-mapped feed model for a search entry, with its icon, outline color, subject and text all
 * declared as non-null strings.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class SearchData(
    @field:SerializedName("button_icon")
    val buttonIcon: String,
    @field:SerializedName("outline_color")
    val outlineColor: String,
    @field:SerializedName("subject")
    val subject: String,
    @field:SerializedName("text")
    val text: String
) : RouteInfo()
