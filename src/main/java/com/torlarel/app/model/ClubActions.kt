package com.torlarel.app.model

/**
 * Club action data.
 *
 * Fields:
 * - [icon]: optional icon.
 */
data class ClubActions(
    val icon: String? = null
) : RouteInfo()
