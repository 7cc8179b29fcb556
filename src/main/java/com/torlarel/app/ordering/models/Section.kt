/*
 * Holds one ordering section: an id, a type and nullable nested blocks, each read by Gson from the
 * JSON key in its annotation.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

/**
 * Only isVisible and selectedIds are var, so they can change after construction; selectedIds is
 * nullable, so readers must handle null as well as empty.
 */
data class Section(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("comments") val comments: Comments? = null,
    @SerializedName("configuration") val configuration: Configuration? = null,
    @SerializedName("options") val options: Options? = null,
    @SerializedName("selections") val selections: Selections? = null,
    @SerializedName("quantity") val quantity: Quantity? = null,
    @SerializedName("item_price") val itemPrice: ItemPrice? = null,
    var isVisible: Boolean = true,
    var selectedIds: List<String>? = mutableListOf()
)
