/*
 * Gson-mapped message with content and role strings plus a refusal field typed Any.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("content") val content: String,
    @SerializedName("refusal") val refusal: Any,
    @SerializedName("role") val role: String
)
