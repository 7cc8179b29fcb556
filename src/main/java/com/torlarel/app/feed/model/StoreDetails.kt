/*
 * Describes how a store is shown: its StoreData, display flags for store and phone, an optional
 * overlay color, and text color.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData
import com.google.gson.annotations.SerializedName

/**
 * displayPhone is the only var, so it can change after construction.
 */
data class StoreDetails(
    @SerializedName("overlay") val overlay: Boolean,
    @SerializedName("overlay_color") val overlayColor: String? = null,
    @SerializedName("display_store") val displayStore: Boolean,
    @SerializedName("display_phone") var displayPhone: Boolean,
    val store: StoreData,
    val text_color: String?
): RouteInfo()
