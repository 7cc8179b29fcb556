package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A car-wash code generated for the user's active package. */
data class CarWashCodeData(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
)
