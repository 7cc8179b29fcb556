/*
 * Groups three optional feed sections; each one is null when its JSON key is absent.
 */
package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName

data class Sections(
    @field:SerializedName("barcode")
    val barcode: Barcode?,
    @field:SerializedName("pay_at_pump")
    val payAtPump: PayAtPump?,
    @field:SerializedName("scan_to_pay")
    val scanToPay: ScanToPay?
)
