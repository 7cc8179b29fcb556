package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * barcodeType and barcodeValue are separately nullable, so either may be present without the
 * other.
 */
data class ScanToPay(
    @b_2("barcode_type") val barcodeType: String?,
    @b_2("barcode_value") val barcodeValue: String?,
    @b_2("copy") val copy: String?,
    @b_2("header") val header: String?,
    @b_2("icon") val icon: String?,
    @b_2("link_text") val linkText: String?
) : RouteInfo()
