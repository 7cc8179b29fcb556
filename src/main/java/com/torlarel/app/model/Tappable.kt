/*
 * Pairs a type string with a text string as a RouteInfo subclass.
 */
package com.torlarel.app.model

data class Tappable(val type: String,
					val text: String): RouteInfo() {
}
