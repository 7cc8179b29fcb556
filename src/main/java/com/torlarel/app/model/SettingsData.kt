package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** Which messages the user lets the app send. */
data class SettingsData(
    @SerializedName("push_notifications") val pushNotifications: Boolean = true,
    @SerializedName("email_notifications") val emailNotifications: Boolean = true,
    @SerializedName("sms_notifications") val smsNotifications: Boolean = true,
)
