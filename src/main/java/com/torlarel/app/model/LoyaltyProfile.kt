package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The loyalty account's profile (loyalty/extra/profile), as its edit form shows it. */
data class LoyaltyProfile(
    @SerializedName("title") val title: String? = null,
    @SerializedName("first") val first: String? = null,
    @SerializedName("last") val last: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("zip") val zip: String? = null,
    @SerializedName("contact_phone") val contactPhone: String? = null,
    @SerializedName("contact_email") val contactEmail: String? = null,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("promo") val promo: String? = null,
)
