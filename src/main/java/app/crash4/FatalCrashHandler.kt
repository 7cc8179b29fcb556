/*
 * Covers the steps of fatal crash handling: building report state from identity and email
 * settings, merging user input, pre- and post-crash activities, attaching configured files, and
 * parsing the crashing thread and exception. Failures inside each step are caught by runCatching
 * and logged through logError instead of thrown, so callers get null or nothing back.
 * createCrashReport is the exception: it falls back to a fresh report without logging.
 * applyUserInput is the only step that calls another step, createCrashReport.
 */
package app.crash4

import android.content.Context
import android.support.v4.media.session.a_2
import app.core4.AppConfig
import app.core4.CrashRuntime
import app.core6.FeatureState
import app.core7.CrashConfig
import app.crash.CrashDataHolder
import app.config6.CrashPrivacy
import app.di3.DependencyHolder
import app.diagnostics.FlagProvider
import app.identity.CrashUserEmail
import app.incident.ReportSender
import app.lifecycle2.TertiaryExecutor
import app.lifecycle3.CrashIdentity
import app.locale.Core
import app.support2.CrashAttachments
import app.telsatro.CrashingThread
import app.telsatro.ExceptionDetails
import app.telsatro.FatalCrashDetails
import app.video.StopMode
import com.google.android.gms.internal.measurement.f4_2
import di.factory.ServiceLocator
import diagnostics2.DiagnosticEventLogger
import report.Bounds
import report.CrashAttachmentType
import report.CrashReport
import events.CrashEventRecorder
import ui.action.CrashEvent

internal object FatalCrashHandler {
    /**
     * Each pair holds a setting key and its default value; none of these pairs is read by the
     * methods in this object.
     */
    val crashReportingAvailability = "crash_reporting_availability" to true
    val anrAvailability = "anr_availability" to false
    val fatalHangsAvailability = "fatal_hangs_availability" to false
    val fatalHangsSensitivity = "fatal_hangs_sensitivity" to 2000L
    val terminationsAvailability = "terminations_availability" to false
    val terminationsThreshold = "terminations_threshold" to 30000L
    val terminationsStateRatio = "terminations_state_ratio" to 0.3f
    val crashMetadataCallbackEnabled = "is_crash_metadata_callback_enabled" to false
    val nonFatalEnabled = "is_non_fatal_enabled" to true
    val metadataImmediateSyncEnabled = "is_metadata_immediate_sync_enabled" to false
    val lastEarlyAnrMigrationTime = "last_early_anr_migration_time" to 0L
    val anrV2Available = "is_anr_v2_available" to false

    /**
     * The report is built before CrashRuntime is initialized, so if getInstance or initialize
     * throws, a second fresh CrashReport is returned instead and nothing is logged.
     */
    fun createCrashReport(): CrashReport {
        return runCatching {
            val report = CrashReport()
            CrashRuntime.getInstance()
            CrashRuntime.initialize()
            report
        }.getOrElse {
            CrashReport()
        }
    }

    /**
     * Returns null after logging if any step throws; a non-null result always has its identifier
     * set, wrapping null when the identifier may not be sent.
     */
    fun prepareCrashReportState(context: Context): Bounds? {
        return runCatching {
            val state = Bounds.create(context)
            // The privacy provider is consulted only when no identifier pair exists; if it is not
            // a CrashPrivacy, the cast throws and the whole method returns null.
            val sendId = CrashIdentity.identifierPair != null ||
                (CrashIdentity.getPrivacyProvider() as CrashPrivacy).isPrivateUserDataEnabled()
            state.identifier = Bounds.wrap(if (sendId) CrashIdentity.identifier else null)
            // Email is copied only when the feature state is exactly ENABLED; otherwise the state
            // keeps what Bounds.create gave it.
            if (CrashConfig.getFeatureState("CRASHES_CUSTOM_IDENTIFIED_EMAIL") == FeatureState.ENABLED) {
                state.email = CrashUserEmail.getEmail()
            }
            state
        }.onFailure {
            logError("Error while preparing fatal crash report state", it)
        }.getOrNull()
    }

    fun applyUserInput(userInput: Bounds?) {
        runCatching {
            // A null input does nothing; otherwise a fresh report from createCrashReport is passed
            // with the input to f4_2.d.
            if (userInput != null) {
                val report = createCrashReport()
                f4_2.d(userInput, report)
            }
        }.onFailure { error ->
            logError("Error while modifying fatal crash report state with user input", error)
        }
    }

    /**
     * Steps run in order and stop at the first exception, which is logged, so later steps such as
     * the stop mode setup are skipped.
     */
    fun runPreFatalActivities() {
        runCatching {
            val newEvent = CrashEvent(FlagProvider(3), "captured", "sdk")
            CrashEventRecorder.getInstance()
            DiagnosticEventLogger.log(newEvent)
            DependencyHolder.sharedInstance
            ServiceLocator.settingsStore.value.dispatch("Crash")
            CrashRuntime.getInstance()
            // The safe call keeps a config that turns null between the two reads from throwing.
            if (AppConfig.getConfig() != null) {
                AppConfig.getConfig()?.reportingEnabled = true
            }
            // A new FlagProvider is created only when none is set, so an existing one is kept.
            if (FlagProvider.current == null) {
                FlagProvider.current = FlagProvider(19)
            }
            FlagProvider.current!!
            Core.getInstance()
            if (Core.isActive()) {
                CrashRuntime.getInstance()
                // The !! throws on a null config, which runCatching catches and logs.
                if (AppConfig.getConfig()!!.stopOnFatal) {
                    TertiaryExecutor.getFallbackInstance().setMode(StopMode.STOP_DELETE)
                }
            }
        }.onFailure { ex ->
            logError("Error while performing pre fatal crash report activities", ex)
        }
    }

    /**
     * Sending failures are logged and not rethrown, so the caller carries on.
     */
    fun runPostFatalActivities(crashData: CrashDataHolder) {
        runCatching {
            ServiceLocator.getFeatureService()
            ReportSender.send(crashData)
        }.onFailure { error ->
            logError("Error while performing post fatal crash report activities", error)
        }
    }

    fun handleAttachments(context: Context, crashData: CrashDataHolder) {
        // This read sits outside runCatching, so anything it throws reaches the caller.
        val retain = crashData.handler
        runCatching {
            val fileAttachments = CrashConfig.attachments
            // With no configured attachments, the loop is skipped and clearing still runs; entries
            // whose prepared URI is null are skipped.
            if (fileAttachments != null) {
                for (entry in fileAttachments.entries) {
                    val preparedAttachmentUri = CrashAttachments.prepareAttachment(context, entry.key, entry.value)
                    if (preparedAttachmentUri != null) {
                        retain.addAttachment(preparedAttachmentUri, CrashAttachmentType.ATTACHMENT_FILE, false)
                    }
                }
            }
            // If target is not an ArrayList, the cast throws and is logged after any attachments
            // have already been added.
            CrashAttachments.clearAttachments(retain.target as ArrayList<*>)
        }.onFailure { error ->
            logError("Error while handling fatal crash report attachments", error)
        }
    }

    /**
     * Passes the throwable and the message, with ": " appended, to a_2.z.
     */
    fun logError(message: String, th: Throwable) {
        a_2.z(th, "$message: ", th, 0)
    }

    /**
     * A null exception is handed on to ExceptionDetails; any failure while building the details is
     * logged and yields null.
     */
    fun buildFatalCrashDetails(thread: Thread, ex: Throwable?): FatalCrashDetails? {
        val result = runCatching {
            FatalCrashDetails(CrashingThread(thread), ExceptionDetails(ex), thread)
        }
        result.exceptionOrNull()?.let {
            logError("Error while parsing fatal crash details", it)
        }
        return result.getOrNull()
    }
}
