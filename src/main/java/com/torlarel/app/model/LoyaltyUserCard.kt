package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * The user's loyalty card (loyalty/userCardExt): its code, level, offers and where its manage
 * button leads. The backend answers 405 when the user has no card.
 */
data class LoyaltyUserCard(
    @SerializedName("config") val config: Config? = null,
    @SerializedName("code") val code: Code? = null,
    @SerializedName("level_data") val levelData: LevelData? = null,
    @SerializedName("offers") val offers: Offers? = null,
) {
    /** Where the card's manage button leads, and its label. */
    class Config(
        @SerializedName("manage_card_button") val manageCardButton: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("page_id") val pageId: String? = null,
    ) : RouteInfo()

    data class Code(
        @SerializedName("exists") val exists: Boolean = false,
        @SerializedName("number") val number: String? = null,
        @SerializedName("barcode_type") val barcodeType: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
    )

    data class Offers(
        @SerializedName("header") val header: String? = null,
        @SerializedName("fine_print_text") val finePrintText: String? = null,
        @SerializedName("page_id") val pageId: String? = null,
    )
}
