package com.torlarel.app.model

import com.google.gson.annotations.SerializedName
import com.torlarel.app.feed.model.Footer

/**
 * A feed page (pages/{id}): the store it is for, its settings, the optional preview, animation,
 * footer and navigation tabs, and its items in order.
 */
data class DiscountsFeedResponse(
    @SerializedName("store") val store: StoreData? = null,
    @SerializedName("loyaltyConfig") val loyaltyConfig: LoyaltyConfig? = null,
    @SerializedName("settings") val settings: Settings? = null,
    @SerializedName("preview") val preview: Preview? = null,
    @SerializedName("animation") val animation: Animation? = null,
    @SerializedName("footer") val footer: Footer? = null,
    @SerializedName("navigation") val navigation: List<Navigation>? = null,
    @SerializedName("feedItems") val feedItems: List<FeedItem>? = null,
) {
    data class Settings(
        @SerializedName("appDataHash") val appDataHash: String? = null,
        @SerializedName("requireLogin") val requireLogin: Boolean = false,
        @SerializedName("requireLoyalty") val requireLoyalty: Boolean = false,
        @SerializedName("promptForRating") val promptForRating: Boolean = false,
        @SerializedName("orderingLocation") val orderingLocation: String? = null,
        @SerializedName("refreshIntervalSeconds") val refreshIntervalSeconds: Long? = null,
    )

    data class Preview(
        @SerializedName("url") val url: String? = null,
    ) : RouteInfo()

    data class Animation(
        @SerializedName("url") val url: String? = null,
    )

    data class CarouselInfo(
        @SerializedName("auto_scroll") val autoScroll: Boolean = false,
    )

    /** One item of a feed page; type says how it shows, element holds what it shows. */
    data class FeedItem(
        @SerializedName("id") val id: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("element") val element: Element? = null,
        @SerializedName("carouselInfo") val carouselInfo: CarouselInfo? = null,
    )
}
