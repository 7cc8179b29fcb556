/*
 * Describes one selectable entry with display text, image, price and count bubble, and is itself a
 * RouteInfo.
 */
package com.torlarel.app.ordering.models

import com.torlarel.app.model.RouteInfo

import com.google.gson.annotations.SerializedName

/**
 * delete holds its own RouteInfo, separate from the RouteInfo this item extends.
 */
data class SelectionsItem(
    @SerializedName("count_bubble") val countBubble: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("subject") val subject: String?,
    @SerializedName("delete") val delete: RouteInfo?
) : RouteInfo()
