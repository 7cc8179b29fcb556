/*
 * Carries one feed item's image, subject, subtitle, optional price and optional club action, as a
 * RouteInfo.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.ClubActions
import com.torlarel.app.model.RouteInfo

data class SingleItemData(
    val action: ClubActions?,
    val circle_mask: Boolean,
    val height_ratio: Float,
    val image: String,
    val price: String?,
    val subject: String,
    val subtitle: String
): RouteInfo()
