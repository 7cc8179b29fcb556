/*
 * Separator style holding only a color string read from JSON.
 */
package com.torlarel.app.model

data class Separator(
    val color: String
)
