/*
 * Gson-parsed image URL plus a width ratio held as unparsed text.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Position(
    @SerializedName("width_ratio") val widthRatio: String,
    @SerializedName("image_url") val imageUrl: String?
)
