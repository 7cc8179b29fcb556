/*
 * Describes a barcode as parsed by Gson from snake_case JSON keys, with nested bank-account and
 * applied-offer objects.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle any field being null.
 */
data class Barcode(
    @SerializedName("alt_id")
    val altId: String?,
    @SerializedName("barcode_type")
    val barcodeType: String?,
    @SerializedName("barcode_value")
    val barcodeValue: String?,
    @SerializedName("show_card_number")
    val showCardNumber: Boolean?,
    @SerializedName("link_bank_account")
    val linkBankAccount: LinkBankAccount?,
    @SerializedName("offers_applied")
    val offersApplied: OffersApplied?,
)
