/*
 * Turns background ANR capture on or off as remote configuration changes, and does nothing below
 * Android 11. Lifecycle and configuration events queue onFeatureStateChange on a background
 * executor. That method acts only when the combined flags differ from backgroundAnrEnabled.
 * Enabling opens incidents for the current session, registers a presenter, writes a baseline
 * trace, migrates old sessions into ANR incidents and adds watcher 3 to three cache stores.
 * Disabling closes incidents, deletes the ANR cache and removes the watchers. Migration also pulls
 * ANRs from process exit info into the report cache, then syncs if capture is enabled.
 */
package anr3

import android.content.Context
import app.core6.AppDispatcher
import cache.AnrReportsCache
import com.instabug.library.util.TimeUtils
import app.core7.ResultUtils
import core.ThemeManager
import app.features2.CoreEvent
import app.features2.FeaturesFetchedEvent
import coreevents.FeaturesReceivedEvent
import app.features2.SessionStartEvent
import app.features2.UsageLimitEvent
import crash.ExitInfoExtractor
import app.exit.LifecycleCallbacks
import detection.AnrExitInfoProcessor
import common.TraversalUtils
import eventbus.AnrEvents
import eventbus.CoreEventBus
import crash.CrashType
import java.io.File
import kotlin.jvm.internal.Ref
import locator.ServiceLocator
import logging.Logger2
import prefs.SdkPreferences
import app.factory2.Services
import shared.CommonsServiceLocator
import sync.AnrReportsSyncer
import app.executor.Executors2
import util.BuildVersionChecker

class BackgroundAnrPlugin : LifecycleCallbacks {
    /**
     * Last state applied by onFeatureStateChange; repeated events with unchanged flags compare
     * equal to it and do nothing.
     */
    @JvmField
    var backgroundAnrEnabled: Boolean = false

    override fun onAttach(context: Context) {
        if (!BuildVersionChecker.isAtLeastAndroid11()) return
        runInBackground { onFeatureStateChange() }
    }

    override fun onResume() {
        //Intentionally empty
    }

    /**
     * FeaturesFetchedEvent, FeaturesReceivedEvent and SessionStartEvent queue a recheck.
     * UsageLimitEvent instead applies its payload and notifies the consumer directly on the
     * calling thread.
     */
    override fun onConfigure(event: CoreEvent) {
        if (!BuildVersionChecker.isAtLeastAndroid11()) return
        when (event) {
            is FeaturesFetchedEvent -> {
                ResultUtils.logWarn("ANRs-V2 -> received features fetched")
                runInBackground { onFeatureStateChange() }
            }

            is FeaturesReceivedEvent -> {
                ResultUtils.logWarn("ANRs-V2 -> received features")
                runInBackground(::onFeatureStateChange)
            }

            is UsageLimitEvent -> {
                val newFeatures = event.payload

                Services.configurationsHandler.handle(newFeatures)
                CommonsServiceLocator.getConfigurationsConsumer()
                    .onConfigurationsChanged(Services.getConfigurationsProvider())
            }

            is SessionStartEvent -> {
                ResultUtils.logWarn("ANRs-V2 -> received network activated")
                runInBackground { onFeatureStateChange() }
            }
        }
    }

    /**
     * On Android 11 and above this adds watcher 3 to all three stores whatever
     * backgroundAnrEnabled holds; below that it only logs.
     */
    override fun onDetach(context: Context) {
        if (!BuildVersionChecker.isAtLeastAndroid11()) {
            Logger2.i(
                "IBG-CR",
                "Instabug Background ANR is disabled because It's supported starting from Android 11."
            )
            return
        }

        // 3 is the watcher id this plugin registers with the cache directories
        ServiceLocator.getSessionCacheDirectory().addWatcher(3)
        val reproDir = CommonsServiceLocator.getReproScreenshotsDirectory()
        // The repro and experiments stores are changed only through their own executors, so these
        // watchers may be added after this method returns.
        reproDir.executor.execute({ reproDir.addWatcher(3) }, "repro-screenshots-dir-op-exec")
        val dataHub = CommonsServiceLocator.getExperimentsManager()
        dataHub.executor.execute({ dataHub.addWatcher(3) }, "dh-controller-exec")
    }

    override fun onPause() {
        if (!BuildVersionChecker.isAtLeastAndroid11())
            return

        runInBackground { onFeatureStateChange() }
    }

    override fun onDestroyView() {
        if (!BuildVersionChecker.isAtLeastAndroid11())
            return

        ResultUtils.logWarn("ANRs-V2 -> Plugin is waking..")
        runInBackground { onFeatureStateChange() }
    }

    /**
     * Compares the combined flags with the stored state, for example stored false with a flag now
     * on enters the enable branch. A second call with the same flags does nothing.
     */
    fun onFeatureStateChange() {
        if (isAnrEnabled() != backgroundAnrEnabled) {
            if (isAnrEnabled()) {
                // The field is set before the setup steps, so if a step below throws, a later call
                // with the same flags skips this branch.
                backgroundAnrEnabled = true

                ResultUtils.logWarn("ANRs-V2 -> enabled")
                updateSessionAnrStates()
                ServiceLocator.getCacheManager()
                    .register(3, TraversalUtils.createSessionPresenter())

                // The current session gets a baseline trace file as soon as capture starts.
                createBaselineForCurrentSession()
                // Migration needs an application context and is skipped when none is available.
                AppDispatcher.getAppContext()?.let { migrateOldSessions(it) }
                ServiceLocator.getSessionCacheDirectory().addWatcher(3)
                val reproDir = CommonsServiceLocator.getReproScreenshotsDirectory()
                reproDir.executor.execute({ reproDir.addWatcher(3) }, "repro-screenshots-dir-op-exec")
                val dataHub = CommonsServiceLocator.getExperimentsManager()
                dataHub.executor.execute({ dataHub.addWatcher(3) }, "dh-controller-exec")
            } else {
                backgroundAnrEnabled = false
                ResultUtils.logWarn("ANRs-V2 -> disabled")
                // Reports null metadata for both the BG_ANR and ANR types of the current session;
                // with no current session nothing is reported.
                val session = ThemeManager.getCurrentSession()
                session?.let {
                    ServiceLocator.getReportSender().reportIncident(
                        session.id,
                        null,
                        CrashType.BG_ANR
                    )
                }
                session?.let { ServiceLocator.getReportSender().reportIncident(session.id, null, CrashType.ANR) }
                ServiceLocator.getCacheManager().unregister(3, 1)
                // Stored ANR cache data is deleted along with the registration.
                AnrSettings.anrCacheDirectory.deleteFileDir()
                ServiceLocator.getSessionCacheDirectory().removeWatcher(3)
                val reproDir = CommonsServiceLocator.getReproScreenshotsDirectory()
                reproDir.executor.execute({ reproDir.removeWatcher(3) }, "repro-screenshots-dir-op-exec")
                val dataHub = CommonsServiceLocator.getExperimentsManager()
                dataHub.executor.execute({ dataHub.removeWatcher(3) }, "dh-controller-exec")
                // The availability flag is used only to choose this log message; it does not
                // change the state.
                val isAvailable = AnrSettings.getConfigurationsProvider().isAnrAvailable

                if (!isAvailable) {
                    Logger2.i(
                        "IBG-CR",
                        "Background ANR wasn't enabled as the feature seems to be disabled for your Instabug company account. Please contact support for more information."
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Does nothing when there is no current session directory; a failure to write the trace is
         * caught and logged with crash = false.
         */
        fun createBaselineForCurrentSession() {
            val currentSessionDir = ServiceLocator.getSessionCacheDirectory().currentSessionDirectory
            ResultUtils.logWarn("ANRs-V2 -> Current session id: ${currentSessionDir?.name}")
            currentSessionDir?.let {
                runCatching {
                    ResultUtils.logWarn("ANRs-V2 -> Creating baseline file for session ${currentSessionDir.name}")
                    AnrThreadDumps.createTraceFile(currentSessionDir)
                }.apply {
                    ResultUtils.logResultFailure(
                        this,
                        "ANRs-V2 -> Couldn't create baseline file for current session.",
                        crash = false
                    )
                }
            }
        }

        /**
         * Each type is opened only when its own flag is on. For example, with only the settings
         * manager enabled, just the ANR incident is opened. With no session, neither is opened.
         */
        fun updateSessionAnrStates() {
            val session = ThemeManager.getCurrentSession()
            session
                ?.takeIf { AnrSettings.getConfigurationsProvider().isAnrEnabled() }
                ?.let { ServiceLocator.getReportSender().initIncident(it.id, CrashType.BG_ANR) }
            session
                ?.takeIf { AnrSettings.getConfigurationsProvider().anrSettingsManager.isEnabled() }
                ?.let { ServiceLocator.getReportSender().initIncident(it.id, CrashType.ANR) }
        }

        /**
         * True when either source is on, so the enable branch runs even if only one incident type
         * will be opened.
         */
        fun isAnrEnabled(): Boolean {
            return AnrSettings.getConfigurationsProvider().isAnrEnabled() ||
                    AnrSettings.getConfigurationsProvider().anrSettingsManager.isEnabled()
        }

        /**
         * Every state change goes through this executor under the name "bg-anr-op", off the
         * caller's thread.
         */
        fun runInBackground(function: Function0<*>) {
            Executors2.execute({ function.invoke() }, "bg-anr-op")
        }
    }

    fun migrateOldSessions(context: Context): MigrationResult {
        val sessionCacheDirectory = ServiceLocator.getSessionCacheDirectory()
        val deps = AnrDependencies(
            sessionCacheDirectory,
            ExitInfoExtractor(),
            CommonsServiceLocator.getReproScreenshotsDirectory(),
            AnrSettings.getConfigurationsProvider()
        )
        val oldSessionsDirs: List<File> = sessionCacheDirectory.oldSessionsDirectories
        val migrationResult = kotlin.runCatching {
            // Starts at Long.MAX_VALUE and is shared by FileSelector and AnrResultTimeUpdater.
            // Because sorting buffers the sequence, later stages handle one session at a time,
            // newest first, and each session sees updates from the one before.
            val lastSessionTime = Ref.LongRef().apply { element = Long.MAX_VALUE }
            val migratedTimeStamps = mutableListOf<Long>()
            // Pairs each directory with its start time and marks directories without a start time
            // as migrated. It then filters, sorts by start time, picks a trace file and ANR
            // timestamp per session, records the timestamps, drops sessions with no trace file and
            // keeps the incidents that convert.
            val incidents = oldSessionsDirs
                .asSequence()
                .map(deps::toDirAndStartTime)
                .onEach(deps::markAsMigratedIfNoStartTime)
                .filter(AnrLineFilter.noDurationFilter)
                .sortedByDescending { (_, startTime) -> startTime }
                .onEach(AnrLineFilter.logSessionFilter)
                .map(FileSelector(deps, context, lastSessionTime))
                .onEach(AnrResultTimeUpdater(lastSessionTime))
                .onEach { (_, anrTimestamp) -> anrTimestamp?.let(migratedTimeStamps::add) }
                .filterNot { (traceFile, _) -> traceFile == null }
                .mapNotNull { (traceFile, _) -> deps.toAnrIncident(traceFile, context) }
                .toList()

            // migratedSessions holds every old directory name, including those that yielded no
            // incident.
            MigrationResult(
                incidents,
                oldSessionsDirs.map { it.name },
                migratedTimeStamps
            )
        }

        // On failure the fallback keeps every directory name but no incidents or timestamps, so
        // each old session is still closed below.
        val migrationResult2 = ResultUtils.getOrReport(
            migrationResult,
            MigrationResult(
                emptyList(),
                oldSessionsDirs.map { it.name },
                emptyList()
            ),
            "Failed to migrate Background ANRs",
            false
        )

        ResultUtils.logWarn("ANRs-V2 -> migration result $migrationResult2")

        // Watcher 3 gives its cleansing consent on all three stores only after the old sessions
        // have been read.
        ServiceLocator.getSessionCacheDirectory().consentOnCleansing(3)
        val reproDir = CommonsServiceLocator.getReproScreenshotsDirectory()
        reproDir.executor.execute({ reproDir.consentOnCleansing(3) }, "repro-screenshots-dir-op-exec")
        val dataHub = CommonsServiceLocator.getExperimentsManager()
        dataHub.executor.execute({ dataHub.consentOnCleansing(3) }, "dh-controller-exec")

        // The cast requires the metadata pair's second value to be a String or null.
        migrationResult2.incidents.forEach { anr ->
            ServiceLocator.getReportSender()
                .reportIncident(anr.sessionId, anr.metadata.second as String?, anr.type)
        }

        // Sessions without an incident get null reports for both types. For example, with old
        // sessions a, b and c and an incident only for b, a and c are closed that way.
        val allIds = migrationResult2.incidents.map { it.sessionId }.toSet()
        (migrationResult2.migratedSessions - allIds)
            .forEach { loser ->
                ServiceLocator.getReportSender().reportIncident(loser, null, CrashType.BG_ANR)
                ServiceLocator.getReportSender().reportIncident(loser, null, CrashType.ANR)
            }
        // FOUND is posted when at least one incident was migrated, otherwise NOT_FOUND.
        val exec = if (migrationResult2.incidents.size > 0) {
            AnrEvents.FOUND
        } else {
            AnrEvents.NOT_FOUND
        }
        CoreEventBus.post(exec)

        val configurationsProvider = Services.getConfigurationsProvider()
        val exitInfoExtractor = ExitInfoExtractor()
        val anrExitInfoProcessor = AnrExitInfoProcessor(configurationsProvider)
        val migratedAnrsTimestamps = migrationResult2.migratedTimeStamps
        // Exit info is read only when the provider is enabled and the stored
        // "sdk_last_state_enabled" flag is true; a missing flag counts as true.
        kotlin.runCatching {
            exitInfoExtractor
                .takeIf { configurationsProvider.isEnabled() }
                ?.takeIf {
                    SdkPreferences(context, 0).sharedPreferences
                        .getBoolean("sdk_last_state_enabled", true)
                }
                ?.let { extractor ->
                    ResultUtils.logVerbose("ANRs-V2 -> getting exit info")
                    anrExitInfoProcessor.getExitInfo(extractor, context)?.let { exitInfoList ->
                        ResultUtils.logVerbose("ANRs-V2 -> filtering exit info list $exitInfoList")
                        exitInfoList
                            // reason 6 is an ANR, importance 100 is the foreground
                            .filter { it.reason == 6 && it.importance == 100 }
                            .filter { !migratedAnrsTimestamps.contains(it.timestamp) }
                            .mapNotNull { AnrExitInfoProcessor.toIncident(it, context) }
                            .forEach { AnrReportsCache.insert(it) }
                    }
                }
            // Set even when the checks above skip extraction, but not when an exception occurs
            // first.
            configurationsProvider.lastEarlyAnrCheckTime = TimeUtils.currentTimeMillis()
        }.apply {
            ResultUtils.logResultFailure(
                this,
                "ANRs-V2 -> something went wrong while capturing early anr",
                crash = true
            )
        }

        // Upload runs only when capture is on; when called from the enable branch the field is
        // already true.
        if (backgroundAnrEnabled)
            AnrReportsSyncer.getInstance().sync()
        return migrationResult2
    }
}
