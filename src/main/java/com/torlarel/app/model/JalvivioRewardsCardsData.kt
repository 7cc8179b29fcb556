package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The extra loyalty cards on the user's account and whether they may edit them. */
class JalvivioRewardsCardsData(
    @SerializedName("cards") val cards: List<Card> = emptyList(),
    @JvmField @SerializedName("edit") var edit: Edit = Edit(),
) {
    class Edit(@JvmField @SerializedName("visible") var visible: Boolean = false, @JvmField @SerializedName("webview") var webview: String? = null)
}
