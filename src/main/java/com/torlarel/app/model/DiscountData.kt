package com.torlarel.app.model

import android.location.Location
import com.google.gson.annotations.SerializedName

/** A discount as a feed row shows it: its copy, how often it may be used, and where. */
data class DiscountData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("headline") val headline: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("fine_print_text") val finePrintText: String? = null,
    @SerializedName("banner_url") val bannerURL: String? = null,
    @SerializedName("redeemed") val redeemed: Boolean = false,
    @SerializedName("online_only") val isOnlineOnly: Boolean = false,
    @SerializedName("geo") val geo: List<GeoArea>? = null,
    @SerializedName("statistics") val statisticsData: StatisticsData? = null,
    @SerializedName("settings") val settings: Settings = Settings(),
    @SerializedName("animation") val animation: DiscountsFeedResponse.Animation? = null,
    /** The sample coupon of the app's tutorial, shown with sample comments. */
    @SerializedName("is_tutorial_mock") val isTutorialMock: Boolean = false,
    /** The code the cashier scans, and its symbology ("upc", "ean_13", "code_128", "qr_code"). */
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("barcode_type") val barcodeType: String? = null,
) : RouteInfo() {
    data class Settings(
        @SerializedName("required_gated_modal") val requiredGatedModal: String? = null,
        @SerializedName("interactive_disabled") var interactive_disabled: Boolean = false,
        @SerializedName("interactive_set") var interactive_set: Boolean = false,
        @SerializedName("show_participating") val showParticipating: Boolean = false,
        @SerializedName("participating_copy") val participatingCopy: String? = null,
        @SerializedName("comments_enabled") val commentsEnabled: Boolean = true,
    )

    /** A circle, radius in metres, inside which the discount may be redeemed. */
    data class GeoArea(
        @SerializedName("latitude") val latitude: Double = 0.0,
        @SerializedName("longitude") val longitude: Double = 0.0,
        @SerializedName("radius") val radius: Float = 0f,
    )

    /** No areas means anywhere. */
    fun isRedeemableGeo(latitude: Float, longitude: Float): Boolean {
        val areas = geo
        if (areas.isNullOrEmpty()) return true
        val distance = FloatArray(1)
        return areas.any {
            Location.distanceBetween(latitude.toDouble(), longitude.toDouble(), it.latitude, it.longitude, distance)
            distance[0] <= it.radius
        }
    }
}
