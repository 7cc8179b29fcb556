/*
 * Lazily builds and caches the tracing collaborators: a TraceComponents bundle, a
 * TraceCoordinator, a MilaTiaHandler bound to the main looper, and a LifecycleCallbacks cache.
 * Each getter uses double-checked locking on the ServiceLocator class monitor, so all four share
 * one lock. getComponents runs createComponents, which calls getSettingsCache and getTracesConfig
 * while that lock is held; Java monitors are reentrant, so this nesting does not deadlock. The
 * create functions build new instances on every call, and their results are cached only when they
 * are reached through a getter.
 */
package app.cyrevia

import android.os.Handler
import android.os.Looper
import apm.core.ApmConfigSource
import apm.core.ServiceLocator
import app.core4.CrashRuntime
import app.core5.TrackingDelegate
import app.core5.UploadScheduler
import app.diagnostics.TraceComponents
import app.feedback.MultipartUploader
import app.feedback.SuccessTaskChainWrapper
import app.feedback.SystemTimeProvider
import app.feedback.TimeTriggeredSurveysTask
import app.feedback.TraceConfigReader
import app.feedback.TraceServiceFactory
import app.feedback.TraceStatusProvider
import app.feedback.MilaTiaDataSource
import app.feedback.MilaTiaTasksSource
import app.lifecycle4.LifecycleCallbacks
import app.migration.ApmFragmentSpansMigration
import app.processing.ProcessingHelperProviderImpl
import app.snapshot.CrashSettingsSnapshot
import app.tracehandler.MilaTiaHandler
import app.upload.TraceUploader
import app.upload.UploadPipeline
import system.services.TraceCoordinator
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

object CyreViaComponents {

    /**
     * Volatile so that a thread reading outside the lock sees a fully published instance; the
     * getters below write these fields only while holding the ServiceLocator monitor.
     */
    @Volatile @JvmField var components: TraceComponents? = null
    @Volatile @JvmField var tracesConfig: TraceCoordinator? = null
    @Volatile @JvmField var handler: MilaTiaHandler? = null
    @Volatile @JvmField var settingsCache: LifecycleCallbacks? = null
    /**
     * Held weakly so the referenced activity or view can still be garbage collected; unlike the
     * fields above, these two are not volatile.
     */
    @JvmField var currentActivityReference: WeakReference<Any>? = null
    @JvmField var currentViewReference: WeakReference<Any>? = null
    /**
     * Created on first access by CyreViaExecutorProvider; the default mode of lazy synchronizes
     * that first creation.
     */
    val cyreViaExecutor: Executor by lazy(CyreViaExecutorProvider)

    fun getComponents(): TraceComponents =
        components ?: synchronized(ServiceLocator::class.java) {
            components ?: run {
                val c = createComponents()
                components = c
                c
            }
        }

    fun getTracesConfig(): TraceCoordinator =
        tracesConfig ?: synchronized(ServiceLocator::class.java) {
            tracesConfig ?: run {
                val c = createTracesConfig()
                tracesConfig = c
                c
            }
        }

    fun getHandler(): MilaTiaHandler =
        handler ?: synchronized(ServiceLocator::class.java) {
            handler ?: run {
                val h = MilaTiaHandler(
                    Handler(Looper.getMainLooper()),
                    cyreViaExecutor,
                    ServiceLocator.getSettingsStore()
                )
                handler = h
                h
            }
        }

    fun getSettingsCache(): LifecycleCallbacks =
        settingsCache ?: synchronized(ServiceLocator::class.java) {
            settingsCache ?: run {
                val c = LifecycleCallbacks()
                settingsCache = c
                c
            }
        }

    /**
     * Builds a new bundle on each call; the settings cache and the coordinator come from their
     * caching getters, so repeated calls share them while the other parts are new.
     */
    fun createComponents(): TraceComponents {
        val lifecycleCallbacks = getSettingsCache()
        val serviceFactory = TraceServiceFactory(13)
        val surveysTask = TimeTriggeredSurveysTask(13)
        val timeProvider = SystemTimeProvider(13)
        val configurationProvider = ServiceLocator.getApmConfigurationProvider()
        val executor = cyreViaExecutor
        val coordinator = getTracesConfig()
        val trackingDelegate = TrackingDelegate.getInstance()
        val spansMigration = ApmFragmentSpansMigration(23)
        CrashRuntime.getInstance()
        val settingsStore = ServiceLocator.getSettingsStore()
        TraceServiceFactory(8)
        val result = TraceComponents(0)
        result.settingsCache = lifecycleCallbacks
        result.traceServiceFactory = serviceFactory
        result.surveysTask = surveysTask
        result.timeProvider = timeProvider
        result.apmConfig = configurationProvider
        result.executor = executor
        result.tracesConfig = coordinator
        result.internalTrackingDelegate = trackingDelegate
        result.fragmentSpansMigration = spansMigration
        result.settingsStore = settingsStore
        return result
    }

    /**
     * Not cached here; getTracesConfig stores the result.
     */
    fun createTracesConfig(): TraceCoordinator = TraceCoordinator(
        TraceStatusProvider(13),
        TraceConfigReader(13),
        ServiceLocator.getSettingsStore(),
        UploadScheduler(
            MilaTiaTasksSource(13),
            MilaTiaDataSource(13),
            SuccessTaskChainWrapper(14),
            ServiceLocator.getApmCoordinator()
        )
    )

    /**
     * The upload pipeline is built only when CrashRuntime reports feature state 2 for the app
     * context; any other state passes null to TraceUploader.
     */
    fun createUploader(): TraceUploader =
        TraceUploader(
            if (CrashRuntime.getInstance().getFeatureState(ServiceLocator.getAppContext()) == 2)
                UploadPipeline(
                    ApmConfigSource(),
                    MultipartUploader(14),
                    SuccessTaskChainWrapper(14)
                )
            else
                null,
            CrashSettingsSnapshot(1),
            ProcessingHelperProviderImpl(17)
        )
}
