package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * One choice in a completion response.
 * @property finishReason why generation stopped.
 * @property index index of this choice.
 * @property logprobs logprobs payload, kept untyped.
 * @property message the message for this choice.
 */
data class Choice(
    @SerializedName("finish_reason") val finishReason: String,
    @SerializedName("index") val index: Int,
    @SerializedName("logprobs") val logprobs: Any,
    @SerializedName("message") val message: Message
)
