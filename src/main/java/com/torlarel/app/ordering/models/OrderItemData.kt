/*
 * Gson-mapped item page made of sections, with an optional header and optional bottom buttons.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.HeaderData
import com.google.gson.annotations.SerializedName

/**
 * bottomButtons is nullable but, unlike headerData, has no default.
 */
data class OrderItemData(
    @SerializedName("sections")
    val sections: List<Section>,
    @SerializedName("header")
    val headerData: HeaderData? = null,
    @SerializedName("bottom_buttons")
    val bottomButtons: BottomButtons?
)
