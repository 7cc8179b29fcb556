/*
 * Pairs an optional text with an optional icon.
 */
package com.torlarel.app.dialog

/**
 * Unlike the other dialog classes here, it does not extend RouteInfo.
 */
data class SubHeader(
    val text: String? = null,
    val icon: String? = null
)
