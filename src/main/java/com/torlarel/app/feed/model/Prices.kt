/*
 * Gson-parsed price block with count, title, colors and a Types list; Gson does not null-check the
 * non-null fields.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Prices(
    @SerializedName("price_count") val priceCount: String?,
    val title: String?,
    @SerializedName("text_color") val textColor: String,
    @SerializedName("background_color") val backgroundColor: String,
    val types: List<Types>
)
