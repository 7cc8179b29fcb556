package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Unlike its siblings this is not a RouteInfo; any of the three sections may be null.
 */
data class Sections(
    @field:JsonName("barcode")
    val barcode: Barcode?,
    @field:JsonName("pay_at_pump")
    val payAtPump: PayAtPump?,
    @field:JsonName("scan_to_pay")
    val scanToPay: ScanToPay?
)
