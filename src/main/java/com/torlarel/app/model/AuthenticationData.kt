package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A session: the user it belongs to, its token and when the token expires (epoch seconds). */
data class AuthenticationData(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("token") val token: String = "",
    @SerializedName("expiration") val expiration: Long = 0,
    @SerializedName("first_login") val firstLogin: Boolean = false,
)
