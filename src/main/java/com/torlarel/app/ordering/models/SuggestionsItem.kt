/*
 * Describes one suggested entry that extends RouteInfo; price and type are non-null, while fine
 * print, image and subject may be null.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo

import com.google.gson.annotations.SerializedName

data class SuggestionsItem(
    @SerializedName("fine_print") val finePrint: String? = null,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("price") val price: String,
    @SerializedName("subject") val subject: String?,
    @SerializedName("type") val type: String
) : RouteInfo()
