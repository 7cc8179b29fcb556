/*
 * Immutable holder of two optional strings, top and bottom.
 */
package com.torlarel.app.dialog

data class Border(
    val top: String?,
    val bottom: String?
) {
}
