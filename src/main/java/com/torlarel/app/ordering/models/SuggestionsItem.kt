package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo

import com.google.gson.annotations.SerializedName as b_2

/**
 * A RouteInfo subtype. price and type are non-nullable, and only finePrint has a default.
 */
data class SuggestionsItem(
    @b_2("fine_print") val finePrint: String? = null,
    @b_2("image_url") val imageUrl: String?,
    @b_2("price") val price: String,
    @b_2("subject") val subject: String?,
    @b_2("type") val type: String
) : RouteInfo()
