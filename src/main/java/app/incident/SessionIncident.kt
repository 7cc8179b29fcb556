/*
 * Holds one incident row; id defaults to the creation time in milliseconds.
 */
package app.incident

import crash.CrashType

data class SessionIncident(
    val sessionId: String,
    val incidentId: String?,
    val incidentType: CrashType,
    val validationStatus: Int,
    val id: Long = System.currentTimeMillis()
)
