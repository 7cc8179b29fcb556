package anr3

/**
 * What validating one session's ANR baseline gives: a migratable incident or an invalid session,
 * with the session's start time and, when an exit info was found, its time stamp.
 */
sealed interface SessionResult {
    val startTime: Long
    val infoTimeStamp: Long?
}
