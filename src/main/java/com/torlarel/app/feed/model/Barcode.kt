package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are nullable yet have no defaults, so each must be passed, even as null.
 */
data class Barcode(
    @b_2("alt_id")
    val altId: String?,
    @b_2("barcode_type")
    val barcodeType: String?,
    @b_2("barcode_value")
    val barcodeValue: String?,
    @b_2("show_card_number")
    val showCardNumber: Boolean?,
    @b_2("link_bank_account")
    val linkBankAccount: LinkBankAccount?,
    @b_2("offers_applied")
    val offersApplied: OffersApplied?,
)
