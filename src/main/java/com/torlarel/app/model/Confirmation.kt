package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Confirmation dialog content.
 *
 * Fields:
 * - [continueButton]: label for the continue button.
 * - [dismissButton]: label for the dismiss button.
 * - [subject]: dialog subject line.
 * - [icon]: optional icon.
 * - [body]: text shown in the dialog body.
 */
data class Confirmation(
    @SerializedName("continue_button") val continueButton: String? = null,
    @SerializedName("dismiss_button") val dismissButton: String? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("body") val body: String? = null
)
