package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The signed-in user's profile, counters and settings. */
data class UserData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("email") val email: String = "",
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("display_name") val displayName: String = "",
    @SerializedName("phone") val phone: String = "",
    @SerializedName("zip") val zip: String = "",
    @SerializedName("birthday") val birthday: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("referral_code") val referralCode: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("verified") val verified: Boolean = false,
    @SerializedName("points") val points: Int = 0,
    @SerializedName("level") val level: Int = 0,
    @SerializedName("message_count") val messageCount: Int = 0,
    @SerializedName("saved_count") val savedCount: Int = 0,
    @SerializedName("redeemed_count") val redeemedCount: Int = 0,
    @SerializedName("settings") val settings: SettingsData = SettingsData(),
)
