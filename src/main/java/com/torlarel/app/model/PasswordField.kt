/*
 * Flags a password field as required or hidden; by default it is optional and hidden.
 */
package com.torlarel.app.model

data class PasswordField(
    val required: Boolean = false,
    val hidden: Boolean = true
)
