package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The extra loyalty cards on the user's account, whether they may edit them, and (loyalty/extra/rewards) the rewards their points buy. */
class JalvivioRewardsCardsData(
    @SerializedName("cards") val cards: List<Card> = emptyList(),
    @JvmField @SerializedName("edit") var edit: Edit = Edit(),
    @SerializedName("rewards") val rewards: List<RedeemPointsRewardData> = emptyList(),
) {
    class Edit(@JvmField @SerializedName("visible") var visible: Boolean = false, @JvmField @SerializedName("webview") var webview: String? = null)
}
