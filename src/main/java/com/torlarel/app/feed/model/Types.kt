package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as JsonField

data class Types(
    val type: String?,
    @JsonField("position_type")
    val positionType: String?,
    @JsonField("positions")
    val positions: List<Position>,
    @JsonField("text_color")
    val textColor: String
)
