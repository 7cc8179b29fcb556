package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Discount-related configuration module.
 *
 * Fields:
 * - [confirmation]: content shown in the confirmation dialog.
 * - [redeem]: redeem configuration.
 */
data class DiscountModule(
    @SerializedName("confirmation") val confirmation: Confirmation? = null,
    @SerializedName("redeem") val redeem: Redeem? = null
)
