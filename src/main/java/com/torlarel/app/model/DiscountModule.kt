package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Discount-related configuration module.
 *
 * Fields:
 * - [confirmation]: content shown in the confirmation dialog.
 * - [redeem]: redeem configuration.
 */
data class DiscountModule(
    @b_2("confirmation") val confirmation: Confirmation? = null,
    @b_2("redeem") val redeem: Redeem? = null
)
