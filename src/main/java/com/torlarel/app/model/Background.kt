/*
 * Holds nullable colour, image and width_ratio values; with no defaults, all three must be passed
 * when built in code.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Background(
    @SerializedName("color") val color: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("width_ratio") val widthRatio: Float?,
)
