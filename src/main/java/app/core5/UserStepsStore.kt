/*
 * Keeps the latest user steps in a synchronized list capped at 100 entries. onPayload drops the
 * oldest step before adding a new one once the list is full, and getSteps hands out a copy.
 * Failures in any of these steps are reported and logged instead of thrown, so one failure never
 * stops the others.
 */
package app.core5

import common.Logger2
import app.logentry.LogEntry
import app.datahub.PayloadListener
import log.Logger
import stepmodel.UserStep
import app.support2.ErrorFormatter

internal class UserStepsStore : PayloadListener {
    // Keeps at most 100 steps, dropping the oldest one first
    @JvmField
    val steps: MutableList<LogEntry> = java.util.Collections.synchronizedList(ArrayList<LogEntry>(100))

    override fun onPayload(entry: LogEntry) {
        // This cast sits outside both try blocks, so a non-UserStep entry throws to the caller.
        val step = entry as UserStep
        try {
            // At 100 entries, index 0 is removed before the add, so the size stays at 100.
            if (steps.size >= 100) {
                steps.removeAt(0)
            }
        } catch (exception: Throwable) {
            val message = ErrorFormatter.format("Error while removing step from user steps", exception)

            Logger2.report(0, message, exception)
            Logger.logError("IBG-Core", message, exception)
        }

        // Attempted even if the removal failed, so the list can then grow past 100.
        try {
            steps.add(step)
        } catch (exception: Throwable) {
            val message = ErrorFormatter.format("Error while adding step to user steps", exception)

            Logger2.report(0, message, exception)
            Logger.logError("IBG-Core", message, exception)
        }
    }

    fun getSteps(): List<LogEntry> {
        return try {
            // Returns a snapshot copy, so callers never iterate the live list. On failure the
            // result is an empty list.
            steps.toList()
        } catch (exception: Throwable) {
            val message = ErrorFormatter.format("Error while getting user steps: ", exception)
            Logger2.report(0, message, exception)
            Logger.logError("IBG-Core", message, exception)
            emptyList()
        }
    }
}
