package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * A device's standing with the backend: whether its user is new or must sign in, the user's id,
 * email and token.
 */
data class CheckAuthenticationData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("auth_token") val authToken: String = "",
    @SerializedName("new_user") val newUser: Boolean = false,
    @SerializedName("show_login_alert") val showLoginAlert: Boolean = false,
    @SerializedName("email") val email: String? = null,
    @SerializedName("recovery_email_address") val recoveryEmailAddress: String? = null,
    @SerializedName("user_display") val userDisplay: String? = null,
)
