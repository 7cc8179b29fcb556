/*
 * Wraps a single error message string, matched to JSON by its property name.
 */
package com.torlarel.app.model

data class ApiError(
    val message: String
)
