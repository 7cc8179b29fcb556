package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Colors and types are non-null; priceCount is a nullable String, not a number.
 */
data class Prices(
    @b_2("price_count") val priceCount: String?,
    val title: String?,
    @b_2("text_color") val textColor: String,
    @b_2("background_color") val backgroundColor: String,
    val types: List<Types>
)
