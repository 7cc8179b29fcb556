/*
 * Records monitoring activity into the mutable currentSession analytics object and persists it
 * through DataStore.save after each change. Errors from events or exception chains go into its
 * error list, while logs and flag notifications with bit 5 or 7 set update counters or a flag on
 * it. While currentSession is null, every handler leaves the session alone and saves nothing. Each
 * save passes copy()'s result rather than the live object.
 */
package app.monitoring

import app.drag.DispatchLambda
import app.logentry.LogEntry
import analytics.ErrorEvent
import analytics.Event
import app.tasks2.ConfigProvider
import core.callback.DualCallback

internal class SessionTracker(
    private val dataStore: DataStore,
    configurationsProvider: DualCallback
) : MonitoringListener {

    /**
     * Keeps the DualCallback under its ConfigProvider type so onEvent can read
     * isReproScreenshotsAvailable.
     */
    private val configurationsProvider: ConfigProvider = configurationsProvider

    /**
     * Set from outside; while it is null, all handlers skip their updates and saves.
     */
    var currentSession: SRAnalytics? = null

    override fun onEvent(event: Any) {
        val sessionEvent = event as Event
        if (sessionEvent is ErrorEvent) {
            // An error is added only when a session exists and the provider reports
            // isReproScreenshotsAvailable. The also block runs after add, whose Boolean result is
            // never null, so every such add is followed by a save.
            currentSession.takeIf {
                configurationsProvider.isReproScreenshotsAvailable()
            }?.errors
                ?.add(sessionEvent.error)
                ?.also {
                    currentSession?.copy()
                        ?.let(dataStore::save)
                }
        }
    }

    override fun onError(throwable: Throwable) {
        // The innermost ReportException in the cause chain wins
        var e: Throwable = throwable
        var cause = throwable.cause
        while (cause != null) {
            if (cause is ReportException) {
                e = cause
            }
            cause = cause.cause
        }

        // If the chain has no ReportException, e is still the original throwable, which may itself
        // be one.
        if (e is ReportException) {
            currentSession?.errors?.add(e.error)
        }

        // The save happens even when no error was added.
        currentSession?.copy()?.let(dataStore::save)
    }

    override fun onLog(log: LogEntry, flags: Int) {
        // Only flags with bit 5 or bit 7 set are tracked
        if ((flags and 0xa0) > 0) {
            // Applies the DispatchLambda built from the log with code 13 to the current session,
            // if any.
            val trackLog = DispatchLambda(log, 13)
            currentSession?.let(trackLog)

            val dropCounter = DropCounter.dropsCounter
            // Only exact values act: 0x81 sets aggregateStorageViolation, 0x82 increments
            // sessionStorageViolationDrops through dropsCounter, and 0x83 increments
            // samplingDrops. Other bit-7 values, e.g. 0xA0, change nothing here.
            if ((flags and 0x80) > 0) {
                currentSession?.apply {
                    when (flags) {
                        0x81 -> aggregateStorageViolation = true
                        0x82 -> dropCounter.invoke(this)
                        0x83 -> samplingDrops += 1
                    }
                }
            }

            currentSession?.copy()?.let(dataStore::save)
        }
    }

    /**
     * Mirrors onLog without a log entry. Each qualifying value increments screenshotsCount, and
     * 0x82 counts into screenshotsStorageViolationDrops through ignoredDropsCounter.
     */
    override fun onFlags(flags: Int) {
        if ((flags and 0xa0) > 0) {
            currentSession?.apply { screenshotsCount += 1 }

            val dropCounter = DropCounter.ignoredDropsCounter
            if ((flags and 0x80) > 0) {
                currentSession?.let {
                    when (flags) {
                        0x81 -> it.aggregateStorageViolation = true
                        0x82 -> dropCounter.invoke(it)
                        0x83 -> it.samplingDrops += 1
                    }
                }
            }

            currentSession?.copy()?.let(dataStore::save)
        }
    }
}
