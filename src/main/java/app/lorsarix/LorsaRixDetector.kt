/*
 * Watches the main thread from a background thread. Each check adds a fixed step to a shared
 * counter, sleeps, and compares the counter with the configured hang threshold. When the counter
 * read zero before adding, a task is posted through a Handler; checkHang itself only ever adds to
 * the counter. Past the threshold, a debounce flag lets one report task go to the background
 * executor. The companion turns a thread capture plus collected state and attachments into a
 * FatalHang.
 */
package app.lorsarix

import android.app.Activity
import android.net.Uri
import android.os.Debug
import android.os.Handler
import android.os.Looper
import com.google.android.gms.internal.measurement.f4_2
import configuration.FatalHangsConfigurationProviderImpl
import core.CoreServiceLocator
import app.camera2.MultiTypeHandler
import executor.ExecutorProvider
import extras.StateExtras
import helpers.AttachmentsHelper
import helpers.FileHelper
import helpers.MemoryGuard
import helpers.StateUpdater
import logging.SdkLogger
import models.FatalHang
import org.json.JSONException
import org.json.JSONObject
import app.registry3.ServiceRegistry
import reports.AttachmentType
import reports.State
import reports.StateCollector
import app.task.TaskRunner
import app.core6.AppDispatcher
import app.core6.FeatureState
import settings.UserSettings
import tasks.ThreadTask
import app.telsatro.FatalCrashDetails
import app.telsatro.MainThread
import threads.ThreadsFilter
import tracking.ActivityTracker
import userlogs.InstabugLogs
import userlogs.UserEventsManager
import util.DataHolderProvider
import app.core7.ResultUtils
import util.SdkCore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Thread that watches the main thread for fatal hangs.
 *
 * When the main thread stays unresponsive for longer than the configured threshold,
 * a snapshot of the threads is captured and handed off for reporting once.
 */
class LorsaRixDetector(
    val callback: LorsaRixCallback
) : Thread()
{
    /**
     * Loop condition for run; interrupt sets it, so the thread leaves after its current check
     * returns.
     */
    var stopped = false
    /**
     * Lazily created AtomicLong of milliseconds counted in the current cycle.
     */
    val hangTimeCounter = lazy(LorsaRixDependencies.COUNTER_FACTORY)
    /**
     * checkHang only sets this flag and never clears it, so this method submits at most one report
     * while it stays set.
     */
    val debounceFlag = lazy(LorsaRixDependencies.DEBOUNCE_FLAG_FACTORY)
    val resetTask = ThreadTask(this, 17)
    /**
     * Built lazily from the main looper; its value is cast to Handler when posting.
     */
    val mainHandler = lazy(ThreadTask(Looper.getMainLooper(), 16))

    /**
     * Serves as both the sleep length and the amount added to the counter per check.
     */
    private val monitorInterval = 500L

    override fun run() {
        setName("Instabug Fatal Hang detector thread")
        // A failing check is logged and the loop goes on, so one error does not end detection.
        while (!stopped) {
            runCatching {
                checkHang()
            }.onFailure {
                SdkLogger.logError("IBG-CR", "Error running fatal hangs check")
            }
        }
    }

    override fun interrupt() {
        // The flag is set before interrupting, so a check woken early from its sleep still ends
        // the loop once it returns.
        stopped = true
        super.interrupt()
    }

    fun checkHang() {
        // getAndAdd returns the value before adding: with no reset, successive calls return 0,
        // 500, 1000 and leave 500, 1000, 1500.
        val elapsed = (hangTimeCounter.value as AtomicLong)
            .getAndAdd(monitorInterval)
        // Post a task to the main thread at the start of each measurement
        if (elapsed == 0L) {
            (mainHandler.value as Handler)
                .post(FunctionRunnable(resetTask, 0))
        }
        // An interrupt during the sleep is swallowed, so the check still reaches the threshold
        // comparison.
        runCatching { Thread.sleep(monitorInterval) }

        val hangElapsed = (hangTimeCounter.value as AtomicLong).get()
        val configProvider = ServiceRegistry.getConfigurationProvider() as FatalHangsConfigurationProviderImpl
        // The threshold is read again on each check. With 2000 ms and no reset, the fourth check
        // reads 2000 and reports. Nothing is reported while a debugger is attached or awaited.
        if (hangElapsed >= configProvider.hangThresholdMs) {
            (debounceFlag.value as AtomicBoolean).let { debounce ->
                if (!debounce.get() &&
                    !Debug.isDebuggerConnected() &&
                    !Debug.waitingForDebugger()
                ) {
                    ResultUtils.logWarn("Fatal hang detected")
                    // Failures while building or submitting the capture are swallowed. If there is
                    // no background executor, nothing runs, yet the flag below is still set.
                    runCatching {
                        val details = FatalCrashDetails(MainThread, ThreadsFilter(null, null))
                        ExecutorProvider.getInstance()
                            .backgroundExecutor
                            ?.execute(TaskRunner(20, this, details))
                    }
                    // Set whether or not submission worked, so later checks above the threshold
                    // submit nothing more.
                    debounce.set(true)
                }
            }
        }
    }

    companion object {
        /**
         * Collects runtime state and assembles the fatal hang from a threads snapshot.
         */
        @JvmStatic
        fun buildLorsaRixReport(
            crashDetails: FatalCrashDetails
        ): FatalHang? {
            // The threshold, traces and data holder are read before the context check, so they are
            // fetched even when null is returned.
            val context = AppDispatcher.getAppContext()
            val psComp = ServiceRegistry.getConfigurationProvider() as FatalHangsConfigurationProviderImpl
            val threshold = psComp.hangThresholdMs
            val stackTrace = crashDetails.mainThreadData
            val threadTrace = crashDetails.threadsDetails.toString()
            val attachmentId = DataHolderProvider.getDataHolder()
            if (context == null) {
                SdkLogger.logWarning(
                    "FatalHang",
                    "Couldn't create a new instance of FatalHang due to a null context."
                )
                return null
            }

            // The report id is the current time in milliseconds as a string.
            val report = FatalHang(
                System.currentTimeMillis().toString(),
                attachmentId
            )
            // With a threshold of 3000, the message ends "more than 3000 milliseconds".
            report.message =
                "The app’s main thread was unresponsive for more than xxx milliseconds"
                    .replace("xxx", threshold.toString())

            // When the capture has an error object, its name, exception and message get the fatal
            // hang wording. Without one, the capture stays unchanged.
            val errorJson: JSONObject? = stackTrace.optJSONObject("error")
            errorJson?.put("name", "Fatal Hang")?.put("exception", "Fatal Hang: " + report.message)
                ?.put("message", "Fatal Hang: " + report.message)
            val stack = errorJson?.optString("stackTrace")
            // The new trace is "Fatal Hang: " plus the message, followed directly by the original
            // trace text.
            if (stack != null) {
                errorJson?.put(
                    "stackTrace",
                    StringBuilder("Fatal Hang: ")
                        .append(report.message)
                        .append(stack)
                        .toString()
                )
            }
            errorJson?.let { stackTrace.put("error", it) }
            // Stored as a string, so later edits to the JSON object do not reach the report.
            report.mainThreadData = stackTrace.toString()
            report.threadsDetails = threadTrace

            val activity: Activity? =
                ActivityTracker.getInstance().getCurrentActivity()
            if (activity != null) {
                report.lastActivity = activity.javaClass.name
            }

            val state = State.fromContext(context)
            report.state = state

            // User events are skipped under low memory or when the feature is off. A parse error
            // is logged and leaves them unset.
            if (!MemoryGuard.isLowMemory(context) &&
                SdkCore.getFeatureState("USER_EVENTS") == FeatureState.ENABLED
            ) {
                try {
                    state.userEvents = com.instabug.survey.c_2.a(
                        UserEventsManager.getInstance().getUserEvents(state.userEventsCount)
                    ).toString()
                } catch (e: JSONException) {
                    SdkLogger.logException("IBG-CR", "Got error while parsing user events logs", e)
                }
            }

            UserSettings.getInstance().refresh()
            state.attributes = UserSettings.getInstance().getAttributes()
            // User data and logs are added only when their features are enabled. Extras are always
            // collected.
            if (SdkCore.getFeatureState("USER_DATA") == FeatureState.ENABLED) {
                state.userData = UserSettings.getInstance().getUserData()
            }
            if (SdkCore.getFeatureState("INSTABUG_LOGS") == FeatureState.ENABLED) {
                state.instabugLog = InstabugLogs.getLogs()
            }
            state.extras = StateExtras.collect()
            if ((ServiceRegistry.getConfigurationProvider() as FatalHangsConfigurationProviderImpl).isStateDataEnabled) {
                state.providedData = CoreServiceLocator.getStateDataProvider().provide()
            }
            StateUpdater.update(state)
            UserSettings.getInstance().refresh()

            val userInteraction = StateCollector()
            f4_2.d(report.state, userInteraction)
            val reportState = report.state
            // The serialized state and a file named "fatal_hang_state" under the report directory
            // go to MultiTypeHandler. Its result, cast to Uri, becomes stateUri, and state is
            // nulled so the report keeps only that reference.
            val targetFile = FileHelper.createFile(
                report.getDirectory(context), "fatal_hang_state"
            )
            report.stateUri = MultiTypeHandler(16, targetFile, reportState?.serialize())
                .transform(context) as Uri?
            report.state = null

            // Visual user steps are attached only when enabled, a screenshots directory exists and
            // preparation yields a path. The pair's second value is the encrypted flag.
            if ((ServiceRegistry.getConfigurationProvider() as FatalHangsConfigurationProviderImpl).isVisualUserStepsEnabled) {
                val screenFile = CoreServiceLocator.getScreenshotsProvider().getCurrentDirectory()
                if (screenFile != null) {
                    val attachments = FileHelper.prepareVisualUserSteps(
                        context, report.id,
                        report.getDirectory(context), screenFile
                    )
                    val path = attachments.first
                    val encrypted = attachments.second
                    if (path != null) {
                        report.attachments.addAttachment(
                            Uri.parse(path),
                            AttachmentType.VISUAL_USER_STEPS,
                            encrypted
                        )
                    }
                }
            }

            // Each extra attachment becomes a Uri and is added unencrypted. Entries without a Uri
            // are skipped, and a null or empty map adds nothing.
            if (SdkCore.getExtraAttachmentFiles() != null) {
                val allAttachments = SdkCore.getExtraAttachmentFiles()!!
                if (allAttachments.size >= 1) {
                    val iter = SdkCore.getExtraAttachmentFiles()!!.entries.iterator()
                    while (iter.hasNext()) {
                        val entry = iter.next()
                        val uri = AttachmentsHelper.getAttachmentUri(
                            context,
                            entry.key,
                            entry.value
                        )
                        if (uri != null) {
                            report.attachments.addAttachment(uri, AttachmentType.ATTACHMENT_FILE, false)
                        }
                    }
                }
            }
            // This method returns null only when the context is missing.
            return report
        }
    }
}
