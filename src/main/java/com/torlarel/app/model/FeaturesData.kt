/*
 * Gson builds the feature set nested in AppVersion.featuresData. Every field defaults to null, so
 * a missing list arrives as null rather than empty, and readers must handle both. The Attributes
 * flags are nullable Booleans, so absent, true and false are three distinct states.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * The app's features: primary ones become the bottom tabs, secondary ones the menu, both ordered
 * by their sort; attributes switch optional behaviour on.
 */
data class FeaturesData(
    @SerializedName("primary") val primary: List<Feature>? = null,
    @SerializedName("secondary") val secondary: List<Feature>? = null,
    @SerializedName("loyalty_type") val loyaltyType: String? = null,
    @SerializedName("bottom_bar_config") val bottomBarConfig: BottomBarConfig? = null,
    @SerializedName("attributes") val attributes: Attributes? = null,
) {
    /**
     * Wraps one string from "bottom_bar", null when absent.
     */
    data class BottomBarConfig(
        @SerializedName("bottom_bar") val bottomBar: String? = null,
    )

    /**
     * Optional behaviour switches and share copy. An absent flag stays null, which is not the same
     * as false. The feedback and setting categories are nullable lists.
     */
    data class Attributes(
        @SerializedName("top_bar_inbox") val topBarInbox: Boolean? = null,
        @SerializedName("enable_rating_prompts") val enableRatingPrompts: Boolean? = null,
        @SerializedName("disable_clips_autoscroll") val disableClipsAutoscroll: Boolean? = null,
        @SerializedName("app_comments") val appComments: Boolean? = null,
        @SerializedName("store_navigator_map") val storeNavigatorMap: Boolean? = null,
        @SerializedName("show_store_amenity_icons") val showStoreAmenityIcons: Boolean? = null,
        @SerializedName("share_url") val shareURL: String? = null,
        @SerializedName("share_dialog") val shareDialog: String? = null,
        @SerializedName("global_share_copy") val globalShareCopy: String? = null,
        @SerializedName("feedback_categories") val feedbackCategories: List<FeedbackCategory>? = null,
        @SerializedName("setting_category") val settingCategory: List<SettingCategory>? = null,
    ) {
        /**
         * One settings entry. type is non-null, so it can be compared without a null check; the
         * other fields are nullable.
         */
        data class SettingCategory(
            @SerializedName("title") val title: String? = null,
            @SerializedName("route") val route: String? = null,
            @SerializedName("route_type") val routeType: String? = null,
            @SerializedName("type") val type: String = "",
            @SerializedName("url") val url: String? = null,
        )
    }
}
