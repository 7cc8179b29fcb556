package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.StoreData
import com.google.gson.annotations.SerializedName as b_2

/**
 * displayPhone is a var, so changing it changes equals and hashCode results.
 */
data class StoreDetails(
    @b_2("overlay") val overlay: Boolean,
    @b_2("overlay_color") val overlayColor: String? = null,
    @b_2("display_store") val displayStore: Boolean,
    @b_2("display_phone") var displayPhone: Boolean,
    val store: StoreData,
    val text_color: String?
): RouteInfo()
