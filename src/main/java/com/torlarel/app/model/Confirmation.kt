package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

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
    @b_2("continue_button") val continueButton: String? = null,
    @b_2("dismiss_button") val dismissButton: String? = null,
    @b_2("subject") val subject: String? = null,
    @b_2("icon") val icon: String? = null,
    @b_2("body") val body: String? = null
)
