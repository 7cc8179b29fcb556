package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property is named objectX because object is a reserved Kotlin keyword.
 */
data class GptResponse(
    @b_2("choices")
    val choices: List<Choice>,
    @b_2("created")
    val created: Int,
    @b_2("id")
    val id: String,
    @b_2("model")
    val model: String,
    @b_2("object")
    val objectX: String,
    @b_2("system_fingerprint")
    val systemFingerprint: String
)
