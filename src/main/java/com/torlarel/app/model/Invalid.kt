/*
 * Holds an optional button and subject string, both null by default.
 */
package com.torlarel.app.model

data class Invalid(
    val button: String? = null,
    val subject: String? = null
)
