/*
 * Holds the image, copy, barcode and text lines of a redeemable coupon, mapped from JSON by Gson.
 * Every field is nullable, and only id is a var.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Redeem(
    var id: String? = null,
    val image: String? = null,
    val headline: String? = null,
    val subject: String? = null,
    @field:SerializedName("barcode_type")
    val barcodeType: String? = null,
    @field:SerializedName("show_coupon_not_accepted_button")
    val showCouponNotAcceptedButton: Boolean? = null,
    val lines: List<LinesItem>? = null,
    val barcode: String? = null
)
