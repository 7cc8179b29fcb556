/*
 * Runs one of two maintenance jobs on a DataStore as a Callable, chosen by the TYPE given at
 * construction. Cleansing runs a file operation over the store's old spans. Shutting down runs a
 * similar operation and then resets the provider's session id and replaces oldSpans with a fresh
 * collector. MonitoringController and MonitoringRunnable submit it to the store's executor under
 * "sr-monitoring-store-exec".
 */
package app.monitoring

import app.storage.files.DirectoryTask
import app.storage.files.FileOperation
import app.storage.files.SpanCollector
import storage.paths.DiagnosticsLog
import java.util.concurrent.Callable

@Suppress("MaxLineLength")
internal class DataStoreTask(
    private val store: DataStore,
    private val type: TYPE,
) : Callable<Any> {

    // region Cleansing data
    /**
     * Cleansing data
     */
    fun cleansing(): Any {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Cleansing data store",
            prependedTag = "IBG-SR"
        )

        // When store.oldSpans is null, no operation runs and the method still returns true.
        FileOperation(3, SpanCollector(1), DirectoryTask(1)).let { deleteOperation ->
            store.oldSpans?.let { oldDataPoints ->
                deleteOperation.operateOnSpans(oldDataPoints)
            }
        }

        // The result is always true, so callers learn nothing about whether any spans were
        // processed.
        return true
    }
    // endregion

    // region Shutting down data store
    /**
     * Shutting down data store
     */
    fun clear(): Any {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Shutting down data store",
            prependedTag = "IBG-SR"
        )

        // This differs from the cleansing operation only in the SpanCollector argument.
        FileOperation(3, SpanCollector(0), DirectoryTask(1)).let { deleteOperation ->
            store.oldSpans?.let { oldDataPoints ->
                deleteOperation.operateOnSpans(oldDataPoints)
            }
        }

        // The session id is cleared before createCollector, so the replacement collector is built
        // with no current session. Later tasks then read this new oldSpans.
        store.directoryProvider.currentSessionId = null
        store.oldSpans = store.directoryProvider.createCollector()

        return true
    }
    // endregion

    // region Callable
    override fun call(): Any = when (type) {
        TYPE.SHUTTING_DOWN -> clear()
        TYPE.CLEANSING -> cleansing()
    }
    // endregion

    // region Type
    /**
     * Defines types of data store tasks to be executed
     */
    enum class TYPE {
        SHUTTING_DOWN,
        CLEANSING,
    }
    // endregion
}
