/*
 * Groups the selection items with an optional action, header link and title, mapped from JSON by
 * Gson.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class Selections(
    @SerializedName("action") val action: Action?,
    @SerializedName("header_link") val headerLink: HeaderLink?,
    @SerializedName("items") val items: List<SelectionsItem>,
    @SerializedName("title") val title: String? = null
)
