/*
 * Pairs an optional left and right BottomButton, both null by default.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class BottomButtons(
    @SerializedName("left")
    val left: BottomButton? = null,
    @SerializedName("right")
    val right: BottomButton? = null
)
