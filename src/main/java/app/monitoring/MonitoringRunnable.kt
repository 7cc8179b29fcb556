/*
 * Applies one of three session lifecycle reactions to a MonitoringController, chosen by TYPE. It
 * reads and writes the controller's shared fields directly. Ending a session resets only the
 * collector, analytics and store state. A fresh session calls the controller's full stop. A data
 * issue queues a cleansing task on the data store.
 */
package app.monitoring

import storage.paths.DiagnosticsLog
import app.storetasks.StoreTask

@Suppress("MaxLineLength")
internal class MonitoringRunnable(
    private val monitoring: MonitoringController,
    private val type: TYPE,
) : Runnable {

    // region onSessionEnded
    private fun onSessionEnded() {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Session ended",
            prependedTag = "IBG-SR"
        )

        monitoring.run {
            // sessionId is cleared even when monitoring is disabled. The rest of the reset runs
            // only when isEnabled is exactly true.
            sessionId = null
            if (isEnabled != true) return@run
            // The session id is cleared before the new collector is created, so the collector is
            // not tied to the ended session. Unlike stop, this path keeps the subscription and
            // does not wait for the store task.
            directoryProvider.currentSessionId = null
            directory = directoryProvider.createCollector()
            dataStore.executor.execute(StoreTask(dataStore, 15), "sr-monitoring-store-exec")
            DiagnosticsLog.logDebug(
                message = "[Monitoring] Shutting down logging controller",
                prependedTag = "IBG-SR"
            )
            loggingMonitor.analytics = null
        }
    }
    // endregion

    // region onFreshSession
    private fun onFreshSession() {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] SR got disabled",
            prependedTag = "IBG-SR"
        )

        monitoring.run {
            sessionId = null
            // stop blocks until the data store's shutdown task completes.
            stop()
        }
    }
    // endregion

    // region onDataIssue
    private fun onDataIssue() {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Cleansing monitoring data",
            prependedTag = "IBG-SR"
        )

        monitoring.dataStore.run {
            // The returned future is not kept. This method returns at once, and any failure of the
            // cleansing task is not observed here.
            executor.submit("sr-monitoring-store-exec", DataStoreTask(this, DataStoreTask.TYPE.CLEANSING))
        }
    }
    // endregion

    // region Run
    override fun run() {
        when (type) {
            TYPE.SESSION_ENDED -> onSessionEnded()
            TYPE.FRESH_SESSION -> onFreshSession()
            TYPE.DATA_ISSUE -> onDataIssue()
        }
    }
    // endregion

    // region Type
    /**
     * Defines types of data store tasks to be executed
     */
    enum class TYPE {
        SESSION_ENDED,
        FRESH_SESSION,
        DATA_ISSUE,
    }
    // endregion
}
