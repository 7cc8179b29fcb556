package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The user's car-wash receipts of one type, codes or payments (car_wash/receipts/{type}). */
data class ReceiptData(
    @SerializedName("items") val items: List<Item> = emptyList(),
) {
    data class Item(
        @SerializedName("id") val id: String = "",
        @SerializedName("header") val header: String? = null,
        @SerializedName("message") val message: String? = null,
        @SerializedName("sent_title") val sentTitle: String? = null,
    )
}
