/*
 * Holds a token and a refresh token, each with a Long expiry, read by Gson with a lockout flag, a
 * loyalty-login flag, a display string, a quit-signup route and a dynamic-form flag.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys fix the JSON names, so a Kotlin property such as forceFoyaltyLogin can
 * be renamed without changing the key it reads.
 */
data class TokenData(@SerializedName("token")
						 val token: String,

						 @SerializedName("token_expires_at")
						 val token_expires_at: Long,

						 @SerializedName("refresh_token")
						 val refreshToken: String,

						 @SerializedName("refresh_token_expires_at")
						 val refresh_token_expires_at: Long,

						 @SerializedName("is_locked_out")
						 val isLockedOut: Boolean,

						 @SerializedName("user_display")
						 val userDisplay: String,

						 @SerializedName("force_loyalty_login")
						 val forceFoyaltyLogin: Boolean,

						 @SerializedName("quit_signup_action_route")
						 val quitSignupActionRoute: String,

						 @SerializedName("show_dynamic_form")
						 val showDynamicForm: Boolean)
