/*
 * Optional image source and height ratio, mapped by Gson from snake_case keys.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class LoginHead(
    @SerializedName("img_src") val imgSrc: String? = null,
    @SerializedName("height_ratio") val heightRatio: Float? = null
)
