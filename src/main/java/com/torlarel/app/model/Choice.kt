package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * One choice in a completion response.
 * @property finishReason why generation stopped.
 * @property index index of this choice.
 * @property logprobs logprobs payload, kept untyped.
 * @property message the message for this choice.
 */
data class Choice(
    @b_2("finish_reason") val finishReason: String,
    @b_2("index") val index: Int,
    @b_2("logprobs") val logprobs: Any,
    @b_2("message") val message: Message
)
