package com.torlarel.app.model

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import com.torlarel.app.store.models.GasData
import com.torlarel.app.store.models.Map
import com.torlarel.app.store.models.Status

/**
 * A store: where it is, its logo, gas prices, map pin and opening status, and whether the user
 * follows it. liked, isSelected and the two marker bitmaps are the screen's own state, not the
 * backend's. A store may carry a route (RouteInfo) that opening it follows.
 */
class StoreData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("latitude") val latitude: String = "0",
    @SerializedName("longitude") val longitude: String = "0",
    @SerializedName("location") val locationData: LocationData = LocationData(),
    @SerializedName("user") val userData: StoreUserData = StoreUserData(),
    @SerializedName("gas") val gasDataList: List<GasData>? = null,
    @SerializedName("status") val status: Status? = null,
    @SerializedName("store_image") val storeImage: String? = null,
    @SerializedName("store_image_ratio") val storeImageRatio: String? = null,
    @SerializedName("map") val map: Map? = null,
    @SerializedName("default_store") val defaultStore: Boolean = false,
    @SerializedName("sections") val sectionData: List<Section>? = null,
) : RouteInfo() {
    var liked: Boolean = false
    var isSelected: Boolean = false
    /** The store's map pin, drawn once and reused. */
    @Transient var defaultIcon: Bitmap? = null
    /** The pin of the selected store. */
    @Transient var selectedIcon: Bitmap? = null

    /** One titled block of the store detail: a "table" of label and content rows, or paired entries. */
    class Section(
        @SerializedName("label") val label: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("data") val data: List<Data> = emptyList(),
    ) {
        class Data(
            @SerializedName("label") val label: String? = null,
            @SerializedName("content") val content: String? = null,
            @SerializedName("color") val color: String? = null,
            @SerializedName("underline") val underline: Boolean = false,
            @SerializedName("highlight") val highlight: Boolean? = null,
            @SerializedName("image") val image: String? = null,
        )
    }
}
