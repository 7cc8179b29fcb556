package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A reward the user can redeem points or coins for. */
data class RedeemPointsRewardData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("fine_print") val finePrint: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("button") val button: String? = null,
    @SerializedName("redeem_prompt") val redeemPrompt: String? = null,
)
