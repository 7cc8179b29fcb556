package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike Selections, title here is non-nullable and has no default.
 */
data class Suggestions(
    @b_2("header_link") val headerLink: HeaderLink?,
    @b_2("items") val items: List<SuggestionsItem>,
    @b_2("title") val title: String
)
