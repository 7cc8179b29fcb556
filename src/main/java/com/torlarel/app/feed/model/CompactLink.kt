/*
 * Pairs body, icon and subject text with the RouteInfo base it extends.
 */
package com.torlarel.app.feed.model

import com.torlarel.app.model.RouteInfo

data class CompactLink(
    val body: String,
    val icon: String,
    val subject: String
) : RouteInfo()
