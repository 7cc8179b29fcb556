/*
 * Immutable value holder grouping an occurrence id, error details, optional user attributes and a
 * rate-limited flag.
 */
package app.crash

data class CrashMetadata(
    val occurrenceId: String,
    val errorCode: String?,
    val errorType: String,
    val errorDescription: String?,
    val userAttributes: Map<String, String>?,
    val rateLimited: Boolean
)
