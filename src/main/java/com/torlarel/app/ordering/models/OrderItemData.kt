package com.torlarel.app.ordering.models

import com.torlarel.app.model.HeaderData
import com.google.gson.annotations.SerializedName as b_2

/**
 * bottomButtons may be null but has no default, so it must be passed explicitly.
 */
data class OrderItemData(
    @b_2("sections")
    val sections: List<Section>,
    @b_2("header")
    val headerData: HeaderData? = null,
    @b_2("bottom_buttons")
    val bottomButtons: BottomButtons?
)
