package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** One earning or spending of loyalty points: where, when and how many. */
data class LoyaltyActivity(
    @SerializedName("address") val address: String? = null,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("date") val date: String? = null,
)
