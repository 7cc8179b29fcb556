/*
 * Drives the session lifecycle for replay recording: incoming core events are queued as tasks on a
 * keyed ordered executor, and the companion functions handle new-session, feature-configuration
 * and sync events. Starting a session refreshes configuration, points the directory manager at the
 * new session, resets per-session counters, marks older RUNNING sessions OFFLINE and inserts a
 * RUNNING metadata row. Directory work runs on the directory manager's executor and is awaited
 * with get(), so the ordered-executor thread blocks until it finishes. Mutable state is kept in
 * sessionEnabled, sessionUpdater and pendingLogsTask.
 */
package norlavo

import android.util.Log
import com.google.android.gms.internal.measurement.r4_2
import com.instabug.library.util.TimeUtils
import com.torlarel.app.fragment.TaskRunner
import common.SessionManagerParams
import core.callback.DualCallback
import core.callback.NorlaVoConfig
import core.CoreServiceLocator
import database.QueryArg
import app.di2.ServiceLocator
import dispatch.DispatchTask
import app.features2.CoreEvent
import app.features2.NewSessionEvent
import app.features2.SessionEndedEvent
import app.features2.SessionEvent
import app.executor.KeyedExecutorService
import files.FileFunction
import files.SessionListOperation
import helpers.ThemeManager
import helpers.joinParenthesized
import app.lifecycle3.CrashIdentity
import storage.paths.DiagnosticsLog
import lookup.DirectoryLookupTask
import app.monitoring.MonitoringController
import app.monitoring.MonitoringRunnable
import app.monitoring.MonitoringSettings
import app.monitoring.ReportException
import app.core4.CrashRuntime
import sessions.SessionUpdater
import sync.SyncEvent
import sync.SyncFailureEvent
import sync.SyncSuccessEvent
import app.tasks2.ConfigAware
import tasks.DirectoryCallable
import app.lifecycle2.QuinaryExecutor
import util.logResult
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

class NorlaVoManager(params: SessionManagerParams) : SessionEventListener {

    val sessionStats: LoggingController
    var sessionUpdater: SessionUpdater?
    val monitor: MonitoringController
    val captureController: CaptureController
    val eventLogger: QuinaryExecutor
    /**
     * Set from the replay-availability check on each NewSessionEvent and passed into the
     * monitoring settings.
     */
    var sessionEnabled: Boolean
    val coldLaunchHandler: ColdLaunchListener
    val directoryManager: SessionDirectory2
    val logsHandler: NorlaVoUploader
    val metadataRepository: SessionMetadataDao
    val storage: SessionListOperation
    val srConfigurationsHandler: DualCallback
    val configUpdater: ConfigAware
    val orderedExecutor: KeyedExecutorService
    /**
     * Awaited and cleared when a session ends, so later log work is not left hanging on a finished
     * session.
     */
    var pendingLogsTask: FutureTask<Unit>?

    init {
        directoryManager = params.sessionDirectory as SessionDirectory2
        logsHandler = params.uploader as NorlaVoUploader
        sessionStats = params.loggingController as LoggingController
        orderedExecutor = params.orderedExecutor as KeyedExecutorService
        metadataRepository = params.metadataDao as SessionMetadataDao
        storage = params.sessionListOperation as SessionListOperation
        srConfigurationsHandler = params.configurationsHandler as DualCallback
        configUpdater = CoreServiceLocator.getConfigUpdater()
        monitor = ServiceLocator.monitoringController
        captureController = params.captureController as CaptureController
        eventLogger = QuinaryExecutor
        coldLaunchHandler = ServiceLocator.coldLaunchHandler
        sessionUpdater = null
        pendingLogsTask = null
        sessionEnabled = false

        // Runs after all fields are assigned, so the queued task sees a fully built manager.
        orderedExecutor.execute(SessionRunnable(this, 2), "SR-ordered-exec")
    }

    override fun onEvent(event: Any?) {
        val sessionEvent = event as CoreEvent
        val task = DispatchTask(18, sessionEvent, this)
        // Every event goes through the same key, which keeps event handling in arrival order.
        orderedExecutor.execute(task, "SR-ordered-exec")
    }

    fun startNewSession(event: NewSessionEvent) {
        DiagnosticsLog.log(2, "New session is starting")

        // Features from the runtime are applied before the config updater runs, so the
        // availability check below sees both.
        val featuresConfig = CrashRuntime.getInstance().featuresConfig
        if (featuresConfig != null) {
            (srConfigurationsHandler as NorlaVoConfig).applyFeatures(featuresConfig.features.toMap())
        }

        configUpdater.applyConfig(srConfigurationsHandler)

        // When unavailable the method returns before touching directories, counters or metadata.
        if (!(srConfigurationsHandler as NorlaVoConfig).isSrAvailable()) {
            DiagnosticsLog.log(2, "== Feature disabled, aborting starting process")
            return
        }

        val startTime = event.startTime
        val randomId = event.partialId
        val sessionId = event.sessionId

        monitor.executor.execute(TaskRunner(19, monitor, sessionId), "sr-monitor-exec")
        val settings = MonitoringSettings(srConfigurationsHandler, sessionEnabled)
        monitor.onCaptured(settings)
        // The current session is switched before the size task is submitted, which runs on the
        // directory executor.
        directoryManager.setCurrentSession(sessionId)

        val sizeTask = directoryManager.executor.submit(
            "SR-dir-exec",
            DirectoryCallable(3, FileFunction(5), directoryManager)
        )

        // Per-session counters are reset. totalSDKSize is replaced only when the size task
        // returns non-null; otherwise it keeps its previous value.
        sessionStats.windowStartTime = TimeUtils.currentTimeMillis()
        sessionStats.windowCount = 0
        sessionStats.sessionStorageSize = 0L
        sessionStats.screenshotSessionStorageSize = 0L
        // get() blocks until the directory executor finishes the size task.
        val accumulatedBeforeSession = sizeTask.get() as Long?
        if (accumulatedBeforeSession != null) {
            sessionStats.totalSDKSize = accumulatedBeforeSession
        }

        val totalSizeBytes = 1048576L
        // Integer division truncates, so 5,242,880 bytes logs as 5 and 1,572,864 bytes logs as 1.
        DiagnosticsLog.log(2, "== Aggregate bytes count -> " + (sessionStats.totalSDKSize / totalSizeBytes) + "MB(s)")

        sessionStats.loggingEnabled = true
        // Older sessions are finalized only after logging is enabled, and the cold-launch hook
        // runs after that.
        finalizeOldSessions()
        coldLaunchHandler.onColdLaunch()

        val timestamp = event.startTime
        val result = runCatching {
            // A null database skips the insert with no error logged.
            metadataRepository.database?.insert(
                "session_replay_metadata",
                r4_2(6).also { vals ->
                    vals.w("suuid", sessionId, true)
                    vals.v("start_time", timestamp, true)
                    // Read as unsigned 32-bit, so a partial id of -1 is stored as 4294967295.
                    vals.v("partial_id", randomId.toUInt().toLong(), true)
                    vals.w("status", "RUNNING", true)
                }
            )
        }
        // An insert failure is only logged; the upload below still runs.
        logResult(Log.ERROR, result, "Failed to insert SR session metadata", null)

        logsHandler.upload()
    }

    /**
     * Marks RUNNING sessions other than the active one as OFFLINE, based on which paths the list
     * operation returns.
     */
    fun finalizeOldSessions() {
        val result = runCatching {
            DiagnosticsLog.log(2, "== Finalizing old sessions")

            val runningSessions = metadataRepository.getSessionsByStatus("RUNNING")
                .map { it.uuid }

            // When no session is active this is null, so no running session is excluded.
            val active = CrashIdentity.currentSession?.sessionId

            val sessionsToOffline = runningSessions.filterNot { it == active }

            val deleteOp = SessionListOperation(sessionsToOffline, storage)
            // Blocks until the directory manager has run the operation; a null result updates no
            // rows.
            val paths = directoryManager.submit(deleteOp).get() as List<String>?

            paths?.forEach { path ->
                metadataRepository.updateSessionStatus(path, "OFFLINE")
            }

        }.onFailure {
            // Failures go both to the monitor as a ReportException and to the error log below.
            monitor.onError(
                ReportException("571", "Failed to finalized old SR sessions", it)
            )
        }
        logResult(Log.ERROR, result, "Error finalizing old SR sessions", null)
    }

    companion object {

        fun handleSessionEvent(instance: NorlaVoManager, event: SessionEvent) {
            if (event is NewSessionEvent) {
                // Availability is recorded before starting, so sessionEnabled also reflects a
                // start that aborts early.
                instance.sessionEnabled = (instance.srConfigurationsHandler as NorlaVoConfig).isSrAvailable()
                instance.startNewSession(event)
                return
            }
            if (event == SessionEndedEvent) {
                DiagnosticsLog.log(2, "Running session ended, waiting on pending logs")
                // Blocks until the pending logs task completes; if it threw, get() rethrows and
                // the field is not cleared.
                instance.pendingLogsTask?.get()
                instance.pendingLogsTask = null
                instance.orderedExecutor.execute(SessionRunnable(instance, 1), "SR-ordered-exec")
            }
        }

        /**
         * Reapplies feature configuration, then either clears all replay data when the feature or
         * theme check is off, or tries to resume recording for the current core session.
         */
        fun handleFeatureConfigChange(instance: NorlaVoManager) {
            DiagnosticsLog.log(2, "== Handling feature configuration changes")

            val configurationsHandler = instance.srConfigurationsHandler
            val featuresConfig = CrashRuntime.getInstance().featuresConfig
            if (featuresConfig != null) {
                (configurationsHandler as NorlaVoConfig).applyFeatures(featuresConfig.features.toMap())
            }

            instance.configUpdater.applyConfig(configurationsHandler)
            val currentSettings = MonitoringSettings(
                instance.srConfigurationsHandler,
                instance.sessionEnabled
            )
            instance.monitor.onCaptured(currentSettings)

            val isFeatureAvailable = (instance.srConfigurationsHandler as NorlaVoConfig).isSrAvailable()
            instance.captureController.updateState(isFeatureAvailable)
            val themeEnabled = ThemeManager.isEnabled()

            if (!isFeatureAvailable || !themeEnabled) {
                DiagnosticsLog.log(2, "== Feature is disabled, cleansing old files")
                instance.directoryManager.setCurrentSession(null)
                instance.sessionStats.loggingEnabled = false
                val monitor = instance.monitor
                monitor.executor.execute(MonitoringRunnable(monitor, 2), "sr-monitor-exec")

                // Each session's files are removed and awaited before its metadata row is deleted,
                // one session at a time.
                instance.metadataRepository.getAllSessions()
                    .map { it.uuid }
                    .forEach { sessionId ->
                        instance.directoryManager.submit(SessionFileOperation(sessionId, 0)).get()
                        instance.metadataRepository.deleteSession(sessionId)
                    }

                instance.orderedExecutor.execute(SessionRunnable(instance, 4), "SR-ordered-exec")
                return
            }

            instance.orderedExecutor.execute(SessionRunnable(instance, 3), "SR-ordered-exec")

            // Waits for the lookup on the directory executor; a non-null directory means a session
            // is already recorded.
            val currentSession = instance.directoryManager.executor
                .submit("SR-dir-exec", DirectoryLookupTask(instance.directoryManager, 3))
                .get() as SessionDirectory?
            currentSession?.let {
                DiagnosticsLog.log(2, "== A session already running, aborting session starting attempt")
                return
            }

            // An expired core session falls through to the log line below instead of starting.
            CrashIdentity.currentSession
                ?.takeUnless { it.startTime.isExpired() }
                ?.let { sessionData ->
                    val timestampInMillis = TimeUnit.MICROSECONDS.toMillis(sessionData.startTime.value)
                    // sessionEnabled is not refreshed on this path and keeps the value from the
                    // last NewSessionEvent.
                    instance.startNewSession(
                        NewSessionEvent(
                            sessionData.sessionId,
                            sessionData.randomId,
                            timestampInMillis
                        )
                    )
                    return
                }

            DiagnosticsLog.log(2, "== Starting new session is not possible, v3 is not started")
        }

        fun handleSyncEvent(instance: NorlaVoManager, event: SyncEvent) {
            val metadataRepository = instance.metadataRepository

            when (event) {
                is SyncSuccessEvent -> {
                    // Finalizing first moves stale RUNNING sessions to OFFLINE, so the status
                    // filter below can match them.
                    instance.finalizeOldSessions()
                    val sessionUuids = event.uuids

                    val result = runCatching {
                        // Only listed sessions whose status is still OFFLINE become
                        // READY_FOR_SYNC.
                        metadataRepository.database?.update(
                            "session_replay_metadata",
                            r4_2(6).apply {
                                w("status", "READY_FOR_SYNC", true)
                            },
                            "suuid in ${sessionUuids.joinParenthesized()} and status = ?",
                            sessionUuids.map { QueryArg(it, true) }.toMutableList()
                                .apply { add(QueryArg("OFFLINE", true)) }
                        )
                    }
                    logResult(Log.ERROR, result, "Something went wrong when updating v3 sync status", null)
                    instance.logsHandler.upload()
                }

                is SyncFailureEvent -> {
                    // For each failed uuid the files are deleted and awaited before the metadata
                    // row goes; an empty list does nothing.
                    event.uuids.forEach { uuid ->
                        instance.directoryManager.submit(SessionFileOperation(uuid, 0)).get()
                        metadataRepository.deleteSession(uuid)
                    }
                }
            }
        }
    }

}
