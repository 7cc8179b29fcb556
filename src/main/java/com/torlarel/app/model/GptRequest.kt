package com.torlarel.app.model

// Model for GPT API requests
data class GptRequest(
    val model: String,
    val messages: List<Map<String, Any>>
)
