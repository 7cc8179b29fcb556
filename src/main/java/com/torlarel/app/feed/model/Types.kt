/*
 * Gson fills this from JSON keys such as position_type and text_color; only type and positionType
 * may be null.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Types(
    val type: String?,
    @SerializedName("position_type")
    val positionType: String?,
    @SerializedName("positions")
    val positions: List<Position>,
    @SerializedName("text_color")
    val textColor: String
)
