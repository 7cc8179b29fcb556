/*
 * Gson target for a JSON reply that carries a list of choices and its metadata.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key object maps to objectX because object is a reserved Kotlin keyword.
 */
data class GptResponse(
    @SerializedName("choices")
    val choices: List<Choice>,
    @SerializedName("created")
    val created: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("object")
    val objectX: String,
    @SerializedName("system_fingerprint")
    val systemFingerprint: String
)
