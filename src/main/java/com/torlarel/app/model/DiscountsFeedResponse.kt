/*
 * Gson builds a feed page from JSON. The page holds an ordered list of FeedItem rows, and the
 * structure is recursive: a carousel item's carouselItems and a Preview's specials are FeedItem
 * lists too, so a page can nest items inside items. The top-level class and most nested classes
 * default every field, so missing keys stay null or false. FeedItem has required parameters and so
 * lacks that no-arg constructor. Keys mix camelCase (feedItems, loyaltyConfig) with snake_case
 * (carousel_items, age_gate), so each SerializedName must match the server's spelling exactly.
 * Animation is reused by DiscountData.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName
import com.torlarel.app.feed.model.CompactLink
import com.torlarel.app.feed.model.Footer
import com.torlarel.app.feed.model.GameStats
import com.torlarel.app.feed.model.Prices
import com.torlarel.app.feed.model.ScratchCard
import com.torlarel.app.feed.model.SearchData
import com.torlarel.app.feed.model.SimpleBarcode
import com.torlarel.app.feed.model.SimpleContentData
import com.torlarel.app.feed.model.SingleItemData
import com.torlarel.app.feed.model.Statistics
import com.torlarel.app.feed.model.StatusActionCardData
import com.torlarel.app.feed.model.StoreDetails
import com.torlarel.app.feed.model.TabContainer
import com.torlarel.app.feed.model.VideoData
import com.torlarel.app.feed.model.WebViewData

/**
 * A feed page (pages/{id}): the store it is for, its settings, the optional preview, animation,
 * footer and navigation tabs, and its items in order.
 */
data class DiscountsFeedResponse(
    @SerializedName("title") val title: String? = null,
    @SerializedName("store") val store: StoreData? = null,
    @SerializedName("loyaltyConfig") val loyaltyConfig: LoyaltyConfig? = null,
    @SerializedName("settings") val settings: Settings? = null,
    @SerializedName("preview") val preview: Preview? = null,
    @SerializedName("animation") val animation: Animation? = null,
    @SerializedName("footer") val footer: Footer? = null,
    @SerializedName("navigation") val navigation: List<Navigation>? = null,
    @SerializedName("feedItems") val feedItems: List<FeedItem>? = null,
) {
    /**
     * Page-level switches. requireLogin, requireLoyalty and promptForRating read false when
     * absent. refreshIntervalSeconds is a nullable Long, so "no interval given" (null) stays
     * distinct from zero. These keys are camelCase, unlike the snake_case keys of Preview and
     * CarouselInfo.
     */
    data class Settings(
        @SerializedName("appDataHash") val appDataHash: String? = null,
        @SerializedName("requireLogin") val requireLogin: Boolean = false,
        @SerializedName("requireLoyalty") val requireLoyalty: Boolean = false,
        @SerializedName("promptForRating") val promptForRating: Boolean = false,
        @SerializedName("orderingLocation") val orderingLocation: String? = null,
        @SerializedName("refreshIntervalSeconds") val refreshIntervalSeconds: Long? = null,
    )

    /**
     * Preview extends RouteInfo, so Gson also fills the inherited RouteInfo fields from the same
     * preview object. specials reuses FeedItem, which means preview items have exactly the shape
     * of page items. ageGate reads false when absent, and ageGateUrl is a separate nullable
     * string.
     */
    data class Preview(
        @SerializedName("url") val url: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("specials") val specials: List<FeedItem>? = null,
        @SerializedName("age_gate") val ageGate: Boolean = false,
        @SerializedName("age_gate_url") val ageGateUrl: String? = null,
    ) : RouteInfo()

    /**
     * Only a URL, null when absent. DiscountData.animation uses this same type, so a page and a
     * discount share one animation shape.
     */
    data class Animation(
        @SerializedName("url") val url: String? = null,
    )

    /**
     * Settings for a carousel item, whose slides sit beside it in FeedItem.carouselItems. columns
     * is text, not a number, and defaults to "1" like Row.columns, so whatever lays out the grid
     * must convert it. autoScroll reads false when absent. The title, link copy, function and page
     * id are nullable strings.
     */
    data class CarouselInfo(
        @SerializedName("auto_scroll") val autoScroll: Boolean = false,
        @SerializedName("carousel_title") val carouselTitle: String? = null,
        @SerializedName("carousel_link_copy") val carouselLinkCopy: String? = null,
        @SerializedName("carousel_function") val carouselFunction: String? = null,
        @SerializedName("carousel_page_id") val carouselPageId: String? = null,
        @SerializedName("columns") val columns: String = "1",
    )

    /** How an item sits in the feed's grid: its share of the row and its edge padding. */
    data class Row(
        @SerializedName("columns") val columns: String = "1",
        @SerializedName("full_bleed") val fullBleed: Boolean = false,
        @SerializedName("full_bleed_top_padding") val fullBleedTopPadding: Boolean = false,
        @SerializedName("full_bleed_bottom_padding") val fullBleedBottomPadding: Boolean = false,
    )

    /**
     * One item of a feed page; type says how it shows, element and the field named for its type
     * hold what it shows. Gson leaves the fields an item's JSON lacks null.
     */
    data class FeedItem(
        @SerializedName("id") @JvmField val id: String,
        @SerializedName("type") @JvmField val type: String? = null,
        @SerializedName("element") @JvmField val element: Element,
        @SerializedName("carouselInfo") @JvmField val carouselInfo: CarouselInfo,
        @SerializedName("row") @JvmField val row: Row? = null,
        @SerializedName("row_color") @JvmField val row_color: String? = null,
        @SerializedName("divider") @JvmField val divider: String? = null,
        @SerializedName("carousel_items") @JvmField val carouselItems: List<FeedItem>,
        @SerializedName("discount_data") @JvmField val discountData: DiscountData,
        @SerializedName("club_data") @JvmField val clubData: CardData,
        @SerializedName("fuel_rewards_data") @JvmField val fuelRewardsData: FuelRewardsData,
        @SerializedName("prices") @JvmField val prices: Prices,
        @SerializedName("store_details") @JvmField val storeDetails: StoreDetails,
        @SerializedName("simple_content_data") @JvmField val simpleContentData: SimpleContentData,
        @SerializedName("search") @JvmField val search: SearchData,
        @SerializedName("footer") @JvmField val footer: Footer,
        @SerializedName("statistics") @JvmField val statistics: Statistics,
        @SerializedName("single_item") @JvmField val singleItem: SingleItemData,
        @SerializedName("webview") @JvmField val webview: WebViewData,
        @SerializedName("video") @JvmField val video: VideoData,
        @SerializedName("game_stats") @JvmField val gameStats: GameStats,
        @SerializedName("compact_link") @JvmField val compactLink: CompactLink,
        @SerializedName("scratch_card") @JvmField val scratchCard: ScratchCard,
        @SerializedName("simple_barcode") @JvmField val simpleBarcode: SimpleBarcode,
        @SerializedName("tab_container") @JvmField val tabContainer: TabContainer,
        @SerializedName("status_action_card_data") @JvmField val statusActionCardData: StatusActionCardData,
        @SerializedName("separator") @JvmField val separator: Separator,
        @SerializedName("special") @JvmField val special: SpecialContentData,
        @SerializedName("button") @JvmField val buttonData: ButtonData,
    )
}
