package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id and type lack defaults. isVisible and selectedIds are mutable, and they still count in
 * equals and hashCode.
 */
data class Section(
    @b_2("id") val id: String,
    @b_2("type") val type: String,
    @b_2("comments") val comments: Comments? = null,
    @b_2("configuration") val configuration: Configuration? = null,
    @b_2("options") val options: Options? = null,
    @b_2("selections") val selections: Selections? = null,
    @b_2("quantity") val quantity: Quantity? = null,
    @b_2("item_price") val itemPrice: ItemPrice? = null,
    var isVisible: Boolean = true,
    var selectedIds: List<String>? = mutableListOf()
)
