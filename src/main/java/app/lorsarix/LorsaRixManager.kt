/*
 * Keeps at most one LorsaRixDetector thread running, in step with the feature flag and the app
 * lifecycle. It also pushes the fatal-hangs configuration to a config-aware service. Feature and
 * config events go through refreshDetection, which either starts the detector or stops it and runs
 * a disabled-feature task. Session start triggers syncFatalHangs.
 */
package app.lorsarix

import actions.FeatureDisabledTask
import android.content.Context
import configuration.FatalHangsConfigurationProvider
import configuration.FatalHangsConfigurationProviderImpl
import events.ConfigUpdatedEvent
import app.features2.CoreEvent
import app.features2.FeaturesFetchedEvent
import app.features2.SessionStartEvent
import app.features2.UsageLimitEvent
import executor.ExecutorProvider
import handlers.FatalHangsHandler
import handlers.FatalHangsHandlerBase
import jobs.SyncRunnable
import app.exit.LifecycleCallbacks
import app.registry3.ServiceRegistry
import repro.ReproConfig
import startup.StartupTask
import app.tasks2.ConfigAware
import app.core7.ResultUtils
import util.SdkCore
import java.lang.ref.WeakReference

/**
 * Manages the fatal-hangs detection lifecycle.
 *
 * While the feature is enabled, runs a [LorsaRixDetector] thread to watch the
 * main thread, and schedules syncing of fatal hangs when the network becomes available.
 */
class LorsaRixManager : LifecycleCallbacks {

    /**
     * Null means no detector is running; startDetector requires that before creating one.
     */
    var detectorThread: LorsaRixDetector? = null

    val stateProvider = lazy(LorsaRixDependencies.STATE_PROVIDER)

    val configProvider = lazy(LorsaRixDependencies.CONFIG_PROVIDER)

    val detectionCallback = LorsaRixCallback(1)

    val reportingService = lazy(LorsaRixDependencies.CORE_PROVIDER)

    fun getConfig(): FatalHangsConfigurationProvider = configProvider.value as FatalHangsConfigurationProvider

    /**
     * Configuration is pushed before the enabled check, so it is refreshed whether detection
     * starts or stops.
     */
    fun refreshDetection() {
        (reportingService.value as ConfigAware).refreshConfig(getConfig())

        if ((getConfig() as FatalHangsConfigurationProviderImpl).isEnabled) {
            startDetector()
            return
        }
        // Feature disabled: stop the detector thread if it is running
        detectorThread?.interrupt()
        // Cleared so a later startDetector creates a fresh thread; a stopped thread is never
        // restarted.
        detectorThread = null
        // Skipped when no background executor exists.
        ExecutorProvider.getInstance().backgroundExecutor?.execute(FeatureDisabledTask(16))
    }

    fun startDetector() {
        // Does nothing unless the feature is enabled, no detector exists and at least one activity
        // is started, so repeated calls start no second thread.
        if ((getConfig() as FatalHangsConfigurationProviderImpl).isEnabled && detectorThread == null) {
            val startedActivities = SdkCore.getStartedActivitiesCount()
            if (startedActivities > 0) {
                val detector = LorsaRixDetector(detectionCallback)
                detector.start()
                detectorThread = detector
            }
        }
    }

    /**
     * Detection stops while paused; onResume starts a new detector if the conditions still hold.
     */
    override fun onPause() {
        detectorThread?.interrupt()
        detectorThread = null
    }

    override fun onResume() {
        startDetector()
    }

    override fun onConfigure(event: CoreEvent) {
        // Usage-limit updates refresh the service configuration without starting or stopping the
        // detector. Feature and config updates go through refreshDetection, and other events are
        // ignored.
        when (event) {
            // Matched by equality as a single object rather than by type. A sync runs only while
            // the feature is enabled.
            SessionStartEvent -> {
                ResultUtils.logWarn("Fatal hangs received network activated event")
                if ((getConfig() as FatalHangsConfigurationProviderImpl).isEnabled) {
                    syncFatalHangs()
                }
            }
            is UsageLimitEvent -> {
                (stateProvider.value as ReproConfig).updateUsageLimits(event.limits)
                (reportingService.value as ConfigAware).refreshConfig(getConfig())
            }
            is FeaturesFetchedEvent -> {
                (stateProvider.value as ReproConfig).updateFeatures(event.features)
                refreshDetection()
            }
            is ConfigUpdatedEvent -> {
                refreshDetection()
            }
            else -> {}
        }
    }

    override fun onStart(context: Context) {
        // The startup task runs in the background rather than on the calling thread.
        ExecutorProvider.runInBackground(StartupTask(this, 12))
    }

    override fun onStop(context: Context) {
        (stateProvider.value as ReproConfig).reset()
        (reportingService.value as ConfigAware).refreshConfig(getConfig())
    }

    override fun onDestroy() {
        detectorThread?.interrupt()
        detectorThread = null
    }

    companion object {
        @JvmStatic
        fun syncFatalHangs() {
            // The outer lock serializes whole sync calls. The inner lock on ServiceRegistry makes
            // lookup and registration one step, so concurrent callers share one handler.
            synchronized(LorsaRixManager::class.java.name) {
                val handlerBase: FatalHangsHandlerBase
                synchronized(ServiceRegistry) {
                    // Reuse the registered handler or register a new one
                    val key = FatalHangsHandlerBase::class.toString()
                    var handler = ServiceRegistry.getObject(key)
                    if (handler == null) {
                        handler = FatalHangsHandler()
                        // The registry holds the handler only weakly, so when a lookup returns
                        // null, a new one is created and registered here.
                        ServiceRegistry.objectsMap.put(key, WeakReference(handler))
                    }
                    handlerBase = handler as FatalHangsHandlerBase
                }
                // The sync is submitted to the executor named "CRASH" while the outer lock is
                // still held.
                ExecutorProvider.getExecutor("CRASH").execute(SyncRunnable(handlerBase as FatalHangsHandler, 5))
            }
        }
    }
}
