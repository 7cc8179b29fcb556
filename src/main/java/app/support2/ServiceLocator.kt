/*
 * Lazily builds and caches the app-flow and session components, wiring them from
 * CoreServiceLocator factories. Each getter reads its cache without a lock, then rechecks inside a
 * block synchronized on the CoreServiceLocator class before creating anything, so concurrent
 * callers share one live instance. The config store and session coordinator are held strongly in
 * volatile fields. The tracker, database, executor and readiness probe are held only through weak
 * references and are rebuilt once collected. When a required dependency is unavailable, most
 * builders return null without caching it, so a later call retries.
 */
package app.support2

import apmlambdas.ApmActions
import apmlambdas.ApmCallbacks
import apmlambdas.ApmFactories
import apmlambdas.ApmFunctions
import apmlambdas.ApmGetters
import apmlambdas.ApmLambdas
import apmlambdas.ApmProviders
import apmlambdas.ApmSuppliers
import apmlocator.CoreServiceLocator
import apmsession.ApmCoordinator
import app.appflow.AppFlowDatabase
import app.appflow.AppFlowTracker
import cachestores.CacheStores
import app.crash5.CrashReportingSettings
import crashsettings.CrashSettingsLocator
import app.executor.Executors2
import flowcache.CombinedProvider
import app.flow.cache.ReadinessProbe
import app.flows.AppConfigSource
import app.flows.PrefsFlowConfig
import app.flow.SessionFlowMigrator
import flowstate.FlowAccumulator
import app.mapping.DataMapper
import app.mapping.SessionCursorMapper
import app.keyed.NamedExecutorService
import repro.config.ReproConfigurations
import reprolocator.ReproLocator
import app.core6.AppDispatcher
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

object ServiceLocator {

    /**
     * Volatile, so the unlocked first read in the getter sees an instance published by another
     * thread.
     */
    @Volatile
    @JvmField
    var apmInstance: PrefsFlowConfig? = null
    @Volatile
    @JvmField
    var sessionInstance: ApmCoordinator? = null
    /**
     * Held weakly: once nothing else keeps the tracker alive, the next getCoreController builds a
     * new one.
     */
    @JvmField
    var coreRef: WeakReference<AppFlowTracker>? = null
    @JvmField
    var executorRef: WeakReference<ExecutorService>? = null
    @JvmField
    var coreDelegateRef: WeakReference<AppFlowDatabase>? = null
    @JvmField
    var processorRef: WeakReference<ReadinessProbe>? = null
    @JvmField
    var listenerRef: WeakReference<Any>? = null
    @JvmField
    var fetcherRef: WeakReference<Any>? = null
    @Volatile
    @JvmField
    var pendingRef: WeakReference<Any>? = null
    @JvmField
    var cacheRef: WeakReference<Any>? = null
    @JvmField
    var rateLimiterRef: WeakReference<Any>? = null

    @JvmStatic
    fun getApmController(): AppConfigSource? {
        // All getters lock the same monitor. Because Java monitors are reentrant, nested calls
        // inside a lock, such as createCoreController calling getApmController, do not deadlock.
        return apmInstance
            ?: synchronized(CoreServiceLocator::class.java) {
                apmInstance
                    ?: CoreServiceLocator.createPreferenceStore()?.let {
                        PrefsFlowConfig(
                            CoreServiceLocator.getApmConfigurationProvider(),
                            CacheStores.createCacheStore(),
                            it
                        )
                    }.also {
                        // Only a non-null store is cached, so a missing preference store leaves
                        // apmInstance null and the next call tries again.
                        if (it != null) {
                            apmInstance = it
                        }
                    }
            }
    }

    /**
     * On a cache miss, createCoreController runs while the shared lock is held, and the nested
     * getters it calls re-enter that lock.
     */
    @JvmStatic
    fun getCoreController(): AppFlowTracker? = (coreRef?.get())
        ?: synchronized(CoreServiceLocator::class.java) {
            (coreRef?.get())
                ?: createCoreController()?.also {
                    coreRef = WeakReference(it)
                }
        }

    /**
     * Held strongly, so once built the coordinator is reused for the life of the process. A null
     * result is not stored, and the next call retries.
     */
    @JvmStatic
    fun getSessionManager(): ApmCoordinator? = sessionInstance
        ?: synchronized(CoreServiceLocator::class.java) {
            sessionInstance
                ?: createSessionManager()?.also { sessionInstance = it }
        }

    @JvmStatic
    fun createCoreController(): AppFlowTracker? {
        // Without a config source, neither the database nor the tracker is built.
        val configController = getApmController() ?: return null
        // The database has its own weak cache, so it can outlive a collected tracker and be reused
        // when the tracker is rebuilt.
        val coreDelegate = (coreDelegateRef?.get())
            ?: synchronized(CoreServiceLocator::class.java) {
                (coreDelegateRef?.get())
                    ?: CoreServiceLocator.getDatabaseManager()?.let { dbManager ->
                        val sessionDataController = CoreServiceLocator.getSettingsStore()
                        val r1 = DataMapper(1)
                        val r2 = DataMapper(0)
                        val sessionCursorMapper = SessionCursorMapper()
                        AppFlowDatabase(
                            dbManager,
                            sessionDataController,
                            r1,
                            r2,
                            sessionCursorMapper
                        )
                    }
                .also {
                    if (it != null) {
                        coreDelegateRef = WeakReference(it)
                    }
                }
            }
        // A missing HTTP client makes the whole function return null through the non-local return,
        // even though the database has just been cached.
        return coreDelegate?.let { databaseManager ->
            val sessionHandler = CoreServiceLocator.getHttpClient() ?: return null
            AppFlowTracker(
                databaseManager,
                sessionHandler,
                CoreServiceLocator.getContext(),
                configController,
                CoreServiceLocator.getSettingsStore()
            )
        }
    }

    @JvmStatic
    fun createSessionManager(): ApmCoordinator? {
        // Unlike the tracker, the coordinator has no database dependency. Only a missing config
        // source makes this return null.
        val configController = getApmController() ?: return null

        return ApmCoordinator(
            ApmLambdas(16),
            ApmSuppliers(15),
            ApmFactories(15),
            ApmCallbacks(15),
            ApmProviders(15),
            configController,
            CombinedProvider(ApmFunctions(15), ApmActions(15)),
            ApmGetters(15),
            CoreServiceLocator.getBatteryManager(),
            ApmLambdas(15),
            CoreServiceLocator.getCoreRegistry(),
            ApmFunctions(15)
        )
    }

    @JvmStatic
    fun isTraceEnabled(): Boolean {
        // The crash-reporting setting is read first, even when the SDK is disabled. Both
        // conditions must hold for tracing to be enabled.
        val crashReportingAvailable =
            (CrashSettingsLocator.getCrashReportingSettings() as CrashReportingSettings).isCrashReportingAvailable2()
        return AppDispatcher.isSdkEnabled() && crashReportingAvailable
    }

    @JvmStatic
    fun isCaptureEnabled(): Boolean {
        // Capture depends only on repro screenshot availability from the session repository.
        return (ReproLocator.getSessionRepository() as ReproConfigurations)
            .isReproScreenshotsAvailable3()
    }

    @JvmStatic
    fun createCoordinator(): SessionFlowMigrator? {
        // The tracker and config are required. The probe may be null and is passed to the migrator
        // as is.
        val coreController = getCoreController() ?: return null
        val configController = getApmController() ?: return null
        val processor = getProcessor()
        // The accumulator's weak reference lives on CoreServiceLocator, so any code reading that
        // field shares it. The same double-check creates a fresh accumulator once the old one has
        // been collected.
        val accumulator = CoreServiceLocator.dereference(CoreServiceLocator.flowAccumulatorRef) as FlowAccumulator?
            ?: synchronized(CoreServiceLocator::class.java) {
                CoreServiceLocator.dereference(CoreServiceLocator.flowAccumulatorRef) as FlowAccumulator?
                    ?: FlowAccumulator().also {
                        CoreServiceLocator.flowAccumulatorRef = WeakReference(it)
                    }
            }

        return SessionFlowMigrator(
            coreController,
            configController,
            processor,
            accumulator
        )
    }

    @JvmStatic
    fun getProcessor(): ReadinessProbe? {
        // Built on the shared executor and the tracker. It is null only when no tracker can be
        // made, and then nothing is cached.
        return (processorRef?.get())
            ?: synchronized(CoreServiceLocator::class.java) {
                (processorRef?.get())
                    ?: getCoreController()?.let { sessionDatabase ->
                        ReadinessProbe(getExecutor(), sessionDatabase)
                    }
                        .also {
                            if (it != null) {
                                processorRef = WeakReference(it)
                            }
                        }
            }
    }

    @JvmStatic
    fun getExecutor(): ExecutorService = (executorRef?.get())
        ?: synchronized(CoreServiceLocator::class.java) {
            (executorRef?.get())
                ?: NamedExecutorService("app_flow_executor", Executors2.getInstance().orderedExecutor).also {
                    executorRef = WeakReference(it)
                }
        }
}
