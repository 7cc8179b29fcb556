/*
 * Holds one required string, validate, which has no default value.
 */
package com.torlarel.app.login.v3.models

data class OTPResponse(
    val validate: String,
)
