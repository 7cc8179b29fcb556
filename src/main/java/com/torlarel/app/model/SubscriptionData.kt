package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * The car-wash packages on offer (car_wash/packages), which of them is active, and after a
 * purchase or cancel what the app does next: open a URL or show a status.
 */
class SubscriptionData(
    @JvmField @SerializedName("packages") var packages: List<Packages>? = null,
    @JvmField @SerializedName("action") var action: Action? = null,
    @SerializedName("payment_configuration_url") val paymentConfigurationUrl: String? = null,
) {
    class Packages(
        @SerializedName("id") var id: String = "",
        @SerializedName("title") var title: String? = null,
        @SerializedName("subtitle") var subtitle: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("price") var price: String? = null,
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("image") var image: String? = null,
        @SerializedName("active") var active: Boolean = false,
    )

    data class Action(
        @SerializedName("type") val type: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("status") val status: Boolean = false,
    )
}
