/*
 * Gson-parsed scan-to-pay content: barcode type and value plus header, copy, icon and link text,
 * all nullable; extends RouteInfo.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class ScanToPay(
    @SerializedName("barcode_type") val barcodeType: String?,
    @SerializedName("barcode_value") val barcodeValue: String?,
    @SerializedName("copy") val copy: String?,
    @SerializedName("header") val header: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("link_text") val linkText: String?
) : RouteInfo()
