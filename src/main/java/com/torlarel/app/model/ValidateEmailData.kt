package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** Whether a check passed (an email is valid, an age gate is met), with a message to show. */
data class ValidateEmailData(
    @SerializedName("status") val status: Boolean = false,
    @SerializedName("message") val message: String? = null,
)
