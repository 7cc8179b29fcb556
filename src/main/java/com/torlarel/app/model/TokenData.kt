package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * No field is nullable or defaulted, so every value must be supplied. The two expiry values are
 * Long, and the shown code gives no unit for them.
 */
data class TokenData(@b_2("token")
						 val token: String,

						 @b_2("token_expires_at")
						 val token_expires_at: Long,

						 @b_2("refresh_token")
						 val refreshToken: String,

						 @b_2("refresh_token_expires_at")
						 val refresh_token_expires_at: Long,

						 @b_2("is_locked_out")
						 val isLockedOut: Boolean,

						 @b_2("user_display")
						 val userDisplay: String,

						 @b_2("force_loyalty_login")
						 val forceFoyaltyLogin: Boolean,

						 @b_2("quit_signup_action_route")
						 val quitSignupActionRoute: String,

						 @b_2("show_dynamic_form")
						 val showDynamicForm: Boolean)
