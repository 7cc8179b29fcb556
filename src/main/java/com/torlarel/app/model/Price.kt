/*
 * Text, fine print and foreground color for a price, all nullable and read by Gson.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Price(
    val text: String?,
    @field:SerializedName("fine_print")
    val finePrint: String?,
    @field:SerializedName("foreground_color")
    val foregroundColor: String?,
)
