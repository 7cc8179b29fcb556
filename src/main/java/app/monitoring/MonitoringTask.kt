/*
 * Packs three unrelated jobs into one Callable. Each secondary constructor fixes the TYPE and
 * fills only that job's lateinit fields. The jobs are running a filtered file operation over a
 * store's old spans, building and distributing an activity log entry, and submitting a wrapped
 * callable to a listening executor. call() dispatches on the type, so each job reads only the
 * fields its own constructor set. Reading another job's field would throw
 * UninitializedPropertyAccessException.
 */
package app.monitoring

import app.callbacks.SpanConsumer
import app.core7.CrashConfig
import app.listener.TaskListener
import app.queue.ListeningExecutor
import app.steps.ActivityLogEntry
import app.steps.LogEntryAttributes
import app.storage.files.FileOperation
import app.storage.files.SpanFilter
import storage.paths.DiagnosticsLog
import app.tracking.ActivityTracker
import app.wrapping.ListenedTask
import java.util.concurrent.Callable

internal class MonitoringTask : Callable<Any?> {

    // region activity logging
    /**
     * collects user interactions which will later on
     * be synced with the collected issues and logs
     */
    fun attachActionEvent(
        action: String,
        className: String
    ): Any =
        if (CrashConfig.isTrackingDisabled()) Unit
        else ActivityLogEntry()
            .apply {
                // This point is reached only when CrashConfig reports tracking as enabled.
                // Otherwise attachActionEvent returns Unit and builds no entry.
                timestamp = System.currentTimeMillis()
                updateType(action)
                StringBuilder().apply {
                    // Example: ACTIVITY_RESUMED with className MainActivity gives "MainActivity
                    // was resumed." An unlisted action leaves the builder empty, so the message is
                    // an empty string.
                    when (action) {
                        "ACTIVITY_DESTROYED" -> {
                            append(className)
                            append(" was destroyed.")
                        }

                        "APPLICATION_CREATED", "ACTIVITY_CREATED" -> {
                            append(className)
                            append(" was created.")
                        }

                        "ACTIVITY_RESUMED" -> {
                            append(className)
                            append(" was resumed.")
                        }

                        "ACTIVITY_STARTED" -> {
                            append(className)
                            append(" was started.")
                        }

                        "ACTIVITY_STOPPED" -> {
                            append(className)
                            append(" was stopped.")
                        }

                        "OPEN_DIALOG" -> {
                            append("In container ")
                            append(className)
                            // OPEN_DIALOG puts the same className in both the container slot and
                            // the dialog slot.
                            append(": dialog ")
                            append(className)
                            append(" was displayed.")
                        }

                        "ACTIVITY_PAUSED" -> {
                            append(className)
                            append(" was paused.")
                        }

                        else -> {}
                    }
                }.let {
                    message = it.toString()
                }
            }
            .apply {
                attributes = LogEntryAttributes(type, className, null, null)
            }
            .let { logEntry ->
                tracker.distributor.distribute(logEntry)
                // Both branches of attachActionEvent return Unit, so call() yields no information
                // for this type.
                Unit
            }
    // endregion

    // region querying old spans task
    private fun get(): List<*> {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Retrieving multi spans data from data store",
            prependedTag = "IBG-SR"
        )
        // The inner operation is given AnalyticsFileFactory, which maps a directory to its
        // analytics.txt, along with the consumer. It is nested inside an outer operation that is
        // given the filter and runs over store.oldSpans.
        val filesOperation = FileOperation(0, AnalyticsFileFactory(), consumer)
        // When oldSpans is null, the result is an empty list rather than null.
        return store.oldSpans?.let { sessionDirs ->
            FileOperation(3, filter, filesOperation).operateOnSpans(sessionDirs)
        } ?: emptyList<Any>()
    }
    // endregion

    // region Submitting task
    private fun submit(): Any? =
        listeningExecutor.executorService.submit(ListenedTask(7, callable, listener))
    // endregion

    // region Callable
    override fun call(): Any? = when (type) {
        TYPE.QUERY_OLD -> get()
        TYPE.ACTIVITY_LOGGING -> attachActionEvent(
            action = action,
            className = className
        )
        // SUBMIT returns the result of executorService.submit directly, without waiting for the
        // wrapped callable.
        TYPE.SUBMIT -> submit()
    }
    // endregion

    // region Type
    /**
     * Defines types of data store tasks to be executed
     */
    private val type: TYPE

    /**
     * The enum is private, so callers choose a job only by picking a constructor.
     */
    private enum class TYPE {
        QUERY_OLD,
        ACTIVITY_LOGGING,
        SUBMIT,
    }
    // endregion

    // region Temp args
    private lateinit var consumer: SpanConsumer
    /**
     * These are lateinit because each constructor fills only its own subset. The other fields stay
     * uninitialized.
     */
    private lateinit var filter: SpanFilter
    private lateinit var store: DataStore
    private lateinit var tracker: ActivityTracker
    private lateinit var action: String
    private lateinit var className: String
    private lateinit var listeningExecutor: ListeningExecutor
    private lateinit var callable: Callable<*>
    private lateinit var listener: TaskListener
    // endregion

    // region Construction
    internal constructor(consumer: SpanConsumer, filter: SpanFilter, store: DataStore) {
        // Each constructor fixes the type first, which keeps call() routed to the job whose fields
        // are set.
        this.type = TYPE.QUERY_OLD
        this.consumer = consumer
        this.filter = filter
        this.store = store
    }

    /**
     * Used for ACTIVITY_LOGGING, which needs only the tracker, the action and the class name.
     */
    internal constructor(tracker: ActivityTracker, action: String, className: String) {
        this.type = TYPE.ACTIVITY_LOGGING
        this.tracker = tracker
        this.action = action
        this.className = className
    }

    /**
     * Used for SUBMIT. The callable and listener are wrapped together in a ListenedTask when
     * call() runs.
     */
    internal constructor(listeningExecutor: ListeningExecutor, callable: Callable<*>, listener: TaskListener) {
        this.type = TYPE.SUBMIT
        this.listeningExecutor = listeningExecutor
        this.callable = callable
        this.listener = listener
    }
    // endregion
}
