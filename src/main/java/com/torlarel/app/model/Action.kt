/*
 * Pairs required type and text strings, matched to JSON by property name, as a RouteInfo subtype.
 */
package com.torlarel.app.model

data class Action(
    val type: String,
    val text: String,
): RouteInfo()
