/*
 * Gson-mapped RouteInfo variant carrying a bubble count, an optional image URL, and flags for
 * showing the bubble and tinting the icon.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class LeftRight(
    @SerializedName("bubble_count") val bubbleCount: Int,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("show_bubble") val showBubble: Boolean,
    @SerializedName("icon_tint") val iconTint: Boolean
): RouteInfo()
