/*
 * Holds a label and value pair; either may be null and defaults to null.
 */
package com.torlarel.app.dialog

data class InputOption(
    val label: String? = null,
    val value: String? = null
)
