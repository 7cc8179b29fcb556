package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** An extra loyalty card on the user's account. */
data class Card(
    @SerializedName("id") val id: String = "",
    @SerializedName("number") val number: String = "",
)
