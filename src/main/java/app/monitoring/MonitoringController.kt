/*
 * Coordinates session monitoring. Listener callbacks and state changes are wrapped in task objects
 * and queued on the keyed executor under "sr-monitor-exec". Data-store work goes to the store's
 * own executor under "sr-monitoring-store-exec". initSession binds the directory provider, the
 * collector, a per-session SRAnalytics and the event-bus subscription to a session id. stop undoes
 * these, waits for the store's shutdown task and resets the collector. Task classes such as
 * MonitoringRunnable read and write the public mutable fields directly.
 */
package app.monitoring

import analytics.Event
import androidx.fragment.app.e_2
import app.dispatch2.DispatchingRunnable
import app.eventbus.EventBus
import app.executor.KeyedExecutorService
import app.logentry.LogEntity
import app.session4.SessionActionHandler
import app.srconfig.ConfigurationsProvider
import app.storage.files.DirectoryTask
import app.storage.files.FileOperation
import app.storage.files.SpanSelector
import storage.paths.DiagnosticsLog
import app.useractions.UserActionsSubject
import com.torlarel.app.fragment.TaskRunner
import disposable.Disposable

/**
 * The main monitoring controller that orchestrates the following:
 * - Tracking
 *
 * @property screenshotsAnalyticsEventBus internal event-bus for the analytics events
 */
internal class MonitoringController(
    val executor: KeyedExecutorService,
    val loggingMonitor: LogsMonitoringController,
    val dataStore: DataStore,
    val directoryProvider: DirectoryProvider,
    val screenshotsAnalyticsEventBus: EventBus,
    configurationsProvider: ConfigurationsProvider,
    userActionsSubject: UserActionsSubject,
) : MonitoringListener {

    // region Fields
    /**
     * Subscription to the analytics event-bus
     */
    var subscription: Disposable? = null

    /**
     * The current running session
     */
    var sessionId: String? = null

    /**
     * This is nullable, and MonitoringRunnable treats both null and false as disabled.
     */
    var isEnabled: Boolean? = null

    /**
     * The directory of the currently running session
     */
    var directory: OldSpansCollector? = null
    // endregion

    // region Monitoring configurations
    init {
        // Construction queues a setup task with the configurations provider and the user-actions
        // subject, but does not wait for it to run.
        executor.execute(e_2(this, configurationsProvider, userActionsSubject, 12), "sr-monitor-exec")
    }
    // endregion

    // region MonitoringListener
    override fun onEvent(event: Event) {
        // Events, errors, log entries, signals and state changes all go through the same
        // "sr-monitor-exec" key. Their handling therefore runs on the executor, not on the
        // caller's thread.
        val task = TaskRunner(21, this, event)
        executor.execute(task, "sr-monitor-exec")
    }

    override fun onError(throwable: Throwable) {
        val task = TaskRunner(18, this, throwable)
        executor.execute(task, "sr-monitor-exec")
    }

    override fun logEntry(log: LogEntity, offset: Int) {
        val task = DispatchingRunnable(this, log, offset, 2)
        executor.execute(task, "sr-monitor-exec")
    }

    override fun onSignal(signal: Int) {
        val task = SessionActionHandler(this, signal, 3)
        executor.execute(task, "sr-monitor-exec")
    }
    // endregion

    fun onStateChanged(state: Disposition) {
        val task = TaskRunner(20, this, state)
        executor.execute(task, "sr-monitor-exec")
    }

    // region Session initialization
    /**
     * Session initialization
     */
    fun initSession(sessionId: String) {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Initializing monitoring components",
            prependedTag = "IBG-SR",
        )

        // The provider's session id must be set before createCollector, so the new collector
        // belongs to this session.
        directoryProvider.currentSessionId = sessionId
        directory = directoryProvider.createCollector()

        DiagnosticsLog.logDebug(
            message = "[Monitoring] Initializing logging controller",
            prependedTag = "IBG-SR",
        )
        // A fresh SRAnalytics starts every counter at zero for the new session.
        loggingMonitor.analytics = SRAnalytics(sessionId)

        // The controller subscribes only once. Calling initSession again keeps the existing
        // subscription rather than adding a second one.
        subscription = subscription ?: screenshotsAnalyticsEventBus.subscribe(this)

        // requireNotNull throws IllegalArgumentException if createCollector returned null, which
        // aborts the rest of initialization.
        val currentDirectory = requireNotNull(directory)
        FileOperation(4, SpanSelector(1), DirectoryTask(3)).applyTo(currentDirectory)

        dataStore.executor.execute(TaskRunner(16, sessionId, dataStore), "sr-monitoring-store-exec")
    }
    // endregion

    // region Shutting down
    /**
     * Shuts down the monitoring components.
     */
    fun stop() {
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Shutting down monitoring components",
            prependedTag = "IBG-SR",
        )
        DiagnosticsLog.logDebug(
            message = "[Monitoring] Shutting down logging controller",
            prependedTag = "IBG-SR",
        )
        // Analytics are detached and the subscription is disposed before the store shuts down, so
        // this controller stops receiving new events.
        loggingMonitor.analytics = null
        subscription?.dispose()
        subscription = null
        // get() blocks until the shutdown task finishes on the store executor. If that task
        // throws, get throws ExecutionException and the reset below is skipped.
        dataStore.executor.submit(
            "sr-monitoring-store-exec",
            DataStoreTask(dataStore, DataStoreTask.TYPE.SHUTTING_DOWN)
        ).get()
        directoryProvider.currentSessionId = null
        // directory is assigned even when createCollector returns null, but DirectoryTask runs
        // only on a non-null collector.
        directoryProvider.createCollector()
            .also {
                directory = it
            }?.let { oldSpansCollector ->
                DirectoryTask(1).applyTo(oldSpansCollector)
            }
    }
    // endregion
}
