/*
 * Carries optional button and subject text, mapped from JSON keys by Gson annotations.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class AccessDenied(
    @SerializedName("button") val button: String? = null,
    @SerializedName("subject") val subject: String? = null,
)
