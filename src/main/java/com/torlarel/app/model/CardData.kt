package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * A reward the user collects toward: how many points they have of how many it takes. A feed "club"
 * row shows one, with its counter style, its action and its footer button.
 */
data class CardData(
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("fine_print") val finePrint: String? = null,
    @SerializedName("image_url") val imageURL: String? = null,
    @SerializedName("points_received") val pointsReceived: Int = 0,
    @SerializedName("points_threshold") val pointsThreshold: Int = 0,
    @SerializedName("show_counter") val showCounter: Boolean = false,
    @SerializedName("counter_type") val counterType: String? = null,
    @SerializedName("state_copy") val stateCopy: String? = null,
    @SerializedName("fine_print_icon") val finePrintIcon: String? = null,
    @SerializedName("route_title") val routeTitle: String? = null,
    @SerializedName("scanned") var scanned: Boolean = false,
    @SerializedName("disabled") val disabled: Boolean = false,
    @SerializedName("action") val action: ClubActions? = null,
    @SerializedName("footer_button") val footerButton: FooterButton? = null,
    // One of the account's own cards (ApiService.fetchCards): its id and number.
    @SerializedName("id") val id: String? = null,
    @SerializedName("number") val number: String? = null,
) : RouteInfo() {
    /** The rewards list's row type (app.comments.RewardsAdapter): 105 a reward card; 100 level, 101 fuel, 102 header and 106 no rewards stand for the list's other rows. */
    @Transient var itemType: Int = 105
}
