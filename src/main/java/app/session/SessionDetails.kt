/*
 * Holds one session id, compared by value as a data class.
 */
package app.session

internal data class SessionDetails(
    val sessionId: String
)
