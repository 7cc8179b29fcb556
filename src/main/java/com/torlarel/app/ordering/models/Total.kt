package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both items and title are required. Neither is nullable or has a default.
 */
data class Total(
    @b_2("items") val items: List<ItemX>,
    @b_2("title") val title: String
)
