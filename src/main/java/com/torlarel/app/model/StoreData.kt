package com.torlarel.app.model

import com.google.gson.annotations.SerializedName
import com.torlarel.app.store.models.GasData
import com.torlarel.app.store.models.Map
import com.torlarel.app.store.models.Status

/**
 * A store: where it is, its logo, gas prices, map pin and opening status, and whether the user
 * follows it. isLiked and isSelected are the screen's own state, not the backend's.
 */
class StoreData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null,
    @SerializedName("location") val locationData: LocationData? = null,
    @SerializedName("user") val userData: StoreUserData? = null,
    @SerializedName("gas") val gasDataList: List<GasData>? = null,
    @SerializedName("status") val status: Status? = null,
    @SerializedName("map") val map: Map? = null,
    @SerializedName("default_store") val defaultStore: Boolean = false,
    @SerializedName("default_icon") val defaultIcon: String? = null,
    @SerializedName("selected_icon") val selectedIcon: String? = null,
) {
    var isLiked: Boolean = false
    var isSelected: Boolean = false
}
