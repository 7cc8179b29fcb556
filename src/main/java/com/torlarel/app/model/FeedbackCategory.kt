package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

// Model for feedback category data
data class FeedbackCategory(
    val title: String,
    val type: String,
    val url: String,
    val options: List<String>? = null,
    @SerializedName("to_email")
    val toEmail: String? = null,
    val store_address_placeholder: String? = null,
    val email_placeholder: String? = null,
    val issue_option_placeholder: String? = null,
    val issue_body_placeholder: String? = null
)
