/*
 * Gathers nullable on/off flags and their related strings, such as barcode type, support number
 * and image references, from mostly snake_case JSON keys.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so code-built instances must pass all twelve; carouselCount is text and
 * needs parsing before any numeric use.
 */
data class BarcodeFeatures(
    @SerializedName("alt_id") val altId: Boolean?,
    val barcode: Boolean?,
    @SerializedName("barcode_type") val barcodeType: String?,
    val carousel: Boolean?,
    val offers: Boolean?,
    val payments: Boolean?,
    @SerializedName("call_support") val callSupport: Boolean?,
    @SerializedName("call_support_number") val callSupportNumber: String?,
    @SerializedName("alt_id_copy") val altIdCopy: String?,
    @SerializedName("scan_to_pay_header_image") val scanToPayHeaderImage: String?,
    @SerializedName("offers_applied_icon") val offerAppliedIcon: String?,
    @SerializedName("carousel_count")val carouselCount: String?,
)
