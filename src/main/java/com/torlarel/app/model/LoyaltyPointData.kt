package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A page of the user's loyalty activity (loyalty/activity). */
data class LoyaltyPointData(
    @SerializedName("activity") val activity: List<LoyaltyActivity> = emptyList(),
)
