package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * widthRatio is a non-null String, so any numeric use needs parsing first.
 */
data class Position(
    @b_2("width_ratio") val widthRatio: String,
    @b_2("image_url") val imageUrl: String?
)
