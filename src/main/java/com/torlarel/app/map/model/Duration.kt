/*
 * Gson model for a duration, with display text and an integer value.
 */
package com.torlarel.app.map.model

import com.google.gson.annotations.SerializedName

data class Duration(

    @SerializedName("text")
    val text: String = "",

    @SerializedName("value")
    val value: Int = 0
)
