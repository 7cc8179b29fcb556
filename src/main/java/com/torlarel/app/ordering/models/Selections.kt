package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only title has a default. items is a non-nullable list that may be empty.
 */
data class Selections(
    @b_2("action") val action: Action?,
    @b_2("header_link") val headerLink: HeaderLink?,
    @b_2("items") val items: List<SelectionsItem>,
    @b_2("title") val title: String? = null
)
