/*
 * Serves as a process-wide registry that lazily creates and keeps the shared APM collaborators,
 * such as stores, executors, report managers and dispatchers. Getters follow three patterns. Some
 * are @Synchronized methods that check a field and store a new instance. Others use double-checked
 * locking on @Volatile fields with synchronized(ServiceLocator::class.java). The rest keep a
 * WeakReference and rebuild the object once it has been collected. Many objects depend on one
 * another: getContext gates both disk stores and the database manager, and the database manager in
 * turn gates the report manager and the session source. When a dependency is missing, the getter
 * returns null and leaves its field empty, so a later call retries. lenientFormat is a standalone
 * string helper that touches no state.
 */
package apm.core

import app.bugreport3.ServiceAdapter
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import rm.AppStateProvider
import cache.LocalCache
import com.instabug.apm.e_2
import app.media.BitmapImageTarget
import app.media.ClientContext
import app.media.SessionStoreLimiter
import database.DatabaseConnector
import dbhelper.DatabaseHelper
import app.camera2.TaggedDelegate
import app.core7.CaptorDependencies
import di.CoreServiceLocator
import app.diagnostics3.DiagnosticsRecorder
import errors.ErrorHandler
import app.executor.Executors2
import app.executor.NamedThreadFactory
import app.feedback2.FeedbackTypeStore
import fragments.ApmFragmentSpansMigration
import app.quavitro.MultiRoleHandler
import app.core3.MultiHelper
import app.core.Holder
import launch.LaunchConfig
import launch.LaunchFlags
import logging.AppLog
import mappers.ValueMapper
import mapping.ReportMapper
import app.feedback.SubtitleDecoderFactory
import app.keyed.NamedExecutorService
import app.apm.ComposeSpanKeys
import app.probe.ProbeHolder
import app.bridge2.ProxyHandler
import app.session2.SessionReadinessChecker
import reports.ReportCoordinator
import reports.ReportManager
import app.core4.CrashRuntime
import sanitization.SanitizationSettings
import app.core6.AppDispatcher
import app.core2.FeatureConfigManager
import app.core2.ServiceHelper
import sessions.DbSessionSource
import sessions.SessionBuffer
import app.settings2.SettingsHolder
import state.StateStore
import storage.ContextResolver
import time.TimeSource
import tracing.TraceConfig
import app.webview.WebViewTraceConfig
import milatia.MilaTiaFrameCallback
import app.config.ValueProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

object ServiceLocator {

    @Volatile
    @JvmField
    var apmInstance: e_2? = null

    @JvmField
    var apmDataStore: ContextResolver? = null

    @JvmField
    var onDiskStore: ContextResolver? = null

    /**
     * Marked volatile because getUploader reads it outside the lock before falling back to the
     * locked check.
     */
    @Volatile
    @JvmField
    var sessionStore: WebViewTraceConfig? = null

    /**
     * Holds the report manager weakly, so it can be collected between uses and then rebuilt by
     * getReportManager.
     */
    @Volatile
    @JvmField
    var apmRef: WeakReference<ReportManager>? = null

    @Volatile
    @JvmField
    var reportCoordinatorRef: WeakReference<ReportCoordinator>? = null

    @Volatile
    @JvmField
    var uploadHandler: DatabaseHelper? = null

    @Volatile
    @JvmField
    var reporterRef: WeakReference<*>? = null

    @Volatile
    @JvmField
    var stateDispatcher: DiagnosticsRecorder? = null

    @Volatile
    @JvmField
    var stateHandlerRef: SessionReadinessChecker? = null

    @Volatile
    @JvmField
    var storeRef: WeakReference<*>? = null

    @JvmField
    var application: Application? = null

    @JvmField
    var configProvider: AppStateProvider? = null

    @JvmField
    var uploadTracker: SanitizationSettings? = null

    @JvmField
    var dispatcher: ServiceHelper? = null

    @JvmField
    var stateStore: StateStore? = null

    /**
     * Starts out null and is created by getThreadPool the first time a pool is requested; it maps
     * each name to its pool.
     */
    @JvmField
    var namedExecutors: MutableMap<String, ThreadPoolExecutor>? = null

    @JvmField
    var commandDispatcher: CaptorDependencies? = null

    @JvmField
    var eventLogger: FeatureConfigManager? = null

    @JvmField
    var coordinator: SessionStoreLimiter? = null

    /**
     * Holds the ErrorHandler weakly; getHttpClient replaces it whenever its referent has been
     * collected.
     */
    @JvmField
    var sessionRef: WeakReference<ErrorHandler>? = null

    @JvmField
    var cacheRef: WeakReference<*>? = null

    @JvmField
    var localCacheRef: WeakReference<LocalCache>? = null

    /**
     * Written and read by ServiceFactory's id-2 branch to share one ReportMapper while it stays
     * reachable.
     */
    @JvmField
    var weakRef: WeakReference<ReportMapper>? = null

    @JvmField
    var lifecycleHandler: DatabaseHelper? = null

    @JvmField
    var eventStore: ProxyHandler? = null

    @JvmField
    var dbManagerRef: WeakReference<DatabaseConnector>? = null

    @JvmField
    var taskQueue: BitmapImageTarget? = null

    @JvmField
    var tracker: MilaTiaFrameCallback? = null

    @JvmField
    var appConfig: LaunchConfig? = null

    @JvmField
    var flagsConfig: LaunchFlags? = null

    @JvmField
    var contextStore: MultiHelper? = null

    /**
     * Marked volatile together with the next four fields because each is read outside the lock in
     * a double-checked getter.
     */
    @Volatile
    @JvmField
    var stateHandlerFactory: DbSessionSource? = null

    @Volatile
    @JvmField
    var sessionBuffer: SessionBuffer? = null

    @Volatile
    @JvmField
    var stateHandler: DiagnosticsRecorder? = null

    @Volatile
    @JvmField
    var activityMonitor: CaptorDependencies? = null

    @Volatile
    @JvmField
    var fragmentMonitor: FeedbackTypeStore? = null

    /**
     * Builds a new AppLog on every call, wrapping the shared configuration provider; the result is
     * never cached.
     */
    @JvmStatic
    fun getSettingsStore(): AppLog =
        AppLog(getConfigurationProvider())

    /**
     * Builds the coordinator only on the first call, or whenever the field is null. It wires one
     * MultiRoleHandler with a TaggedDelegate into both a Holder and the SessionStoreLimiter,
     * passing the configuration provider twice.
     */
    @JvmStatic
    @Synchronized
    fun getApmCoordinator(): ClientContext =
        coordinator ?: MultiRoleHandler(25).apply {
            appFeaturesPredictor = TaggedDelegate(getSettingsStore(), 15)
        }.let { unifiedBugReportCoordinator ->
            val settingsStore = getSettingsStore()
            val holder = Holder(8, unifiedBugReportCoordinator, settingsStore)
            SessionStoreLimiter(getConfigurationProvider(),
                getConfigurationProvider(), holder, unifiedBugReportCoordinator,
                settingsStore
            ).also { coordinator = it }
        }

    /**
     * Keeps the cache weakly; once it has been collected, a new LocalCache with freshly built
     * collaborators replaces it.
     */
    @JvmStatic
    @Synchronized
    fun getLocalCache(): LocalCache? {
        val ref = localCacheRef
        if (ref != null && ref.get() != null) {
            return localCacheRef?.get()
        }
        val serviceAdapter = ServiceAdapter(21)
        return LocalCache().apply {
            crashRuntime = CrashRuntime(23)
            valueProvider = ValueProvider(25)
            probeHolder = ProbeHolder(23)
            this.serviceAdapter = serviceAdapter
        }.also {
            localCacheRef = WeakReference(it)
        }
    }

    /**
     * Stores a new ErrorHandler when there is no reference or its referent is gone, then returns
     * whatever the reference currently holds.
     */
    @JvmStatic
    @Synchronized
    fun getHttpClient(): ErrorHandler? {
        val ref = sessionRef
        if (ref == null || ref.get() == null) {
            sessionRef = WeakReference(ErrorHandler())
        }
        return sessionRef?.get()
    }

    @JvmStatic
    @Synchronized
    fun getStateStore(): StateStore =
        stateStore ?: StateStore().also { stateStore = it }

    @JvmStatic
    @Synchronized
    fun getTaskQueue(): BitmapImageTarget =
        taskQueue ?: BitmapImageTarget().apply {
            taskQueue = this
        }

    /**
     * Delegates on every call to ComposeSpanKeys.descriptor and caches nothing here.
     */
    @JvmStatic
    @Synchronized
    fun getPreferences(): SharedPreferences? = ComposeSpanKeys.descriptor.value

    /**
     * Formats [template] by replacing each `%s` with the next argument; arguments left over
     * are appended in square brackets. Arguments whose `toString()` throws are replaced
     * with a description of the failure.
     */
    @JvmStatic
    fun lenientFormat(template: String, vararg args: Any?): String {
        // Treats the vararg array as mutable so that each entry can be replaced in place by its
        // string form before formatting.
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (index in values.indices) {
            val value = values[index]
            values[index] = if (value == null) {
                "null"
            } else {
                try {
                    value.toString()
                } catch (e: Exception) {
                    // Builds an identity string, the class name plus "@" and the identity hash in
                    // hex, so the failing object can be named without calling its toString again.
                    val objectId = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                    Logger.getLogger("com.google.common.base.Strings")
                        .logp(
                            Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for $objectId", e
                        )
                    "<" + objectId + " threw " + e.javaClass.name + ">"
                }
            }
        }
        // Sizes the buffer as the template length plus an estimate of 16 characters per argument.
        val builder = StringBuilder(template.length + values.size * 16)
        var templateStart = 0
        var argIndex = 0
        while (argIndex < values.size) {
            // Searches only the template from templateStart, so a "%s" inside an argument's text
            // is never treated as a placeholder. For example, ("x%s", 1, 2, 3) consumes 1 at index
            // 1, finds no further "%s", and produces "x1 [2, 3]".
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            builder.append(template, templateStart, placeholderStart)
            builder.append(values[argIndex])
            argIndex++
            templateStart = placeholderStart + 2
        }
        // Appends the rest of the template. Placeholders left without arguments stay as literal
        // "%s", so ("a=%s b=%s", 1) gives "a=1 b=%s".
        builder.append(template, templateStart, template.length)
        if (argIndex < values.size) {
            builder.append(" [")
            builder.append(values[argIndex])
            for (extraIndex in argIndex + 1 until values.size) {
                builder.append(", ")
                builder.append(values[extraIndex])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    /**
     * Asks Executors2 for the executor named "sync-Executor" on every call instead of caching it
     * here.
     */
    @JvmStatic
    @Synchronized
    fun getSyncExecutor(): Executor =
        Executors2.namedExecutor("sync-Executor")

    @JvmStatic
    @Synchronized
    fun getEventStore(): ProxyHandler =
        eventStore ?: ProxyHandler(13).also { eventStore = it }

    @JvmStatic
    @Synchronized
    fun getCommandDispatcher(): CaptorDependencies =
        commandDispatcher ?: CaptorDependencies(20).also {
            commandDispatcher = it
        }

    /**
     * Double-checked. The dispatcher wraps the shared task executor in a NamedExecutorService so
     * that its work runs under its own name.
     */
    @JvmStatic
    fun getStateDispatcher(): DiagnosticsRecorder =
        stateDispatcher ?: synchronized(ServiceLocator::class.java) {
            stateDispatcher ?: DiagnosticsRecorder(
                NamedExecutorService("app_state_dispatcher_executor", Executors2.getInstance().taskExecutor)).also {
                stateDispatcher = it
            }
        }

    /**
     * Built once. The database manager it holds is whatever getDatabaseManager returned on that
     * first call.
     */
    @JvmStatic
    @Synchronized
    fun getLifecycleHandler(): DatabaseHelper =
        lifecycleHandler ?: DatabaseHelper(4, false).apply {
            dbManager = getDatabaseManager()
            featuresStore = getSettingsStore()
            prefsStore = getEventStore()
        }.also {
            lifecycleHandler = it
        }

    /**
     * Returns null without caching while no context is available, so the store is created on the
     * first call after a context exists.
     */
    @JvmStatic
    @Synchronized
    fun getApmDataStore(): ContextResolver? =
        apmDataStore ?: getContext()?.let {
            ContextResolver(it, 0).also { store ->
                apmDataStore = store
            }
        }

    /**
     * Prefers the application that was set explicitly, and asks AppDispatcher for a context only
     * once the SDK reports that it is built.
     */
    @JvmStatic
    fun getContext(): Context? =
        synchronized(ServiceLocator::class.java) {
            application ?: if (AppDispatcher.isSdkBuilt()) AppDispatcher.getAppContext() else null
        }

    /**
     * Creates a new wrapper on each call, all of them over the same shared task executor.
     */
    @JvmStatic
    fun createWebViewExecutor(): NamedExecutorService =
        NamedExecutorService("WebViewExecutor", Executors2.getInstance().taskExecutor)

    /**
     * Builds the tracker only when both the APM data store and the on-disk store exist; until then
     * every call returns null.
     */
    @JvmStatic
    @Synchronized
    fun getTracker(): MilaTiaFrameCallback? {
        if (tracker == null) {
            val dataStore = getApmDataStore()
            val diskStore = getOnDiskStore()
            if (dataStore != null && diskStore != null) {
                tracker = MilaTiaFrameCallback(
                    dataStore,
                    diskStore,
                    ApmFragmentSpansMigration(23),
                    getConfigurationProvider(),
                    getSettingsStore(),
                    TimeSource(0)
                )
            }
        }
        return tracker
    }

    /**
     * Double-checked over a weak reference. When no database manager is available, the reference
     * is set to null, so the next call tries again.
     */
    @JvmStatic
    fun getReportManager(): ReportManager? {
        if (getReferent(apmRef) == null) {
            synchronized(ServiceLocator::class.java) {
                if (getReferent(apmRef) == null) {
                    val dbManager = getDatabaseManager()
                    apmRef = if (dbManager == null) null else WeakReference(ReportManager(getSettingsStore(), dbManager))
                }
            }
        }
        return getReferent(apmRef) as ReportManager?
    }

    /**
     * Requires a context. If creating the connector throws, the message is logged, null is
     * returned and nothing is stored, so the next call retries.
     */
    @JvmStatic
    @Synchronized
    fun getDatabaseManager(): DatabaseConnector? {
        val ref = dbManagerRef
        if (ref != null && ref.get() != null) {
            return dbManagerRef?.get()
        }
        if (getContext() != null) {
            return try {
                WeakReference(DatabaseConnector.create()).also { dbManagerRef = it }.get()
            } catch (e: Exception) {
                getSettingsStore().logError("Error while getting database manager: " + e.message)
                null
            }
        }
        return null
    }

    /**
     * Builds the uploader only when a shared-preferences holder exists. A null result is not
     * cached, so later calls repeat the locked attempt.
     */
    @JvmStatic
    fun getUploader(): TraceConfig? =
        sessionStore ?: synchronized(ServiceLocator::class.java) {
            if (sessionStore == null) {
                val provider = getConfigurationProvider()
                val holder = getSharedPrefsHolder()
                val cacheStore = CoreServiceLocator.createCacheStore()
                sessionStore = if (holder != null && provider != null)
                    WebViewTraceConfig(
                        provider, cacheStore, holder)
                else null
            }
            sessionStore
        }

    /**
     * Needs a report manager, an error handler and an uploader at the same time; if any is null,
     * the reference stays null and the next call tries again.
     */
    @JvmStatic
    fun getReportCoordinator(): ReportCoordinator? {
        if (getReferent(reportCoordinatorRef) == null) {
            synchronized(ServiceLocator::class.java) {
                if (getReferent(reportCoordinatorRef) == null) {
                    val reportManager = getReportManager()
                    val errorHandler = getHttpClient()
                    val uploader = getUploader()
                    reportCoordinatorRef = if (reportManager != null && errorHandler != null && uploader != null)
                        WeakReference(ReportCoordinator(reportManager, errorHandler, uploader, getSettingsStore()))
                    else null
                }
            }
        }
        return getReferent(reportCoordinatorRef) as ReportCoordinator?
    }

    /**
     * Double-checked on the volatile field. Each call builds two separate ValueMapper instances
     * and a new WebView executor.
     */
    @JvmStatic
    fun getUploadHandler(): DatabaseHelper? {
        if (uploadHandler == null) {
            synchronized(ServiceLocator::class.java) {
                if (uploadHandler == null) {
                    val uploader = getUploader()
                    val provider = getConfigurationProvider()
                    uploadHandler = if (uploader != null && provider != null) {
                        DatabaseHelper(uploader, provider, ValueMapper(27), ValueMapper(27), createWebViewExecutor())
                    } else null
                }
            }
        }
        return uploadHandler
    }

    /**
     * Caches only a non-null result. A null from createStateHandler leaves the field empty, and
     * the next call builds again inside the lock.
     */
    @JvmStatic
    fun getStateTracker(): DiagnosticsRecorder? =
        stateHandler ?: synchronized(ServiceLocator::class.java) {
            stateHandler ?: createStateHandler().also { stateHandler = it }
        }

    @JvmStatic
    fun getActivityMonitor(): CaptorDependencies =
        activityMonitor ?: synchronized(ServiceLocator::class.java) {
            activityMonitor ?: createActivityMonitor().also { activityMonitor = it }
        }

    /**
     * The arguments matter only on the first call; after that the cached config is returned no
     * matter which context or flag is passed.
     */
    @JvmStatic
    @Synchronized
    fun getAppConfig(context: Context, isNotExternalStorage: Boolean): LaunchConfig =
        appConfig ?: LaunchConfig(context, isNotExternalStorage).also { appConfig = it }

    /**
     * Returns null both for a missing reference and for a referent that has been collected.
     */
    @JvmStatic
    fun getReferent(reference: WeakReference<*>?): Any? = reference?.get()

    @JvmStatic
    @Synchronized
    fun getNamedExecutor(name: String): Executor =
        Executors2.namedExecutor(name)

    /**
     * Builds a new recorder on every call, but shares one DbSessionSource and one SessionBuffer,
     * each created under the class lock. It returns null when there is no database manager or no
     * error handler.
     */
    @JvmStatic
    fun createStateHandler(): DiagnosticsRecorder? {
        val sessionSource = stateHandlerFactory ?: synchronized(ServiceLocator::class.java) {
            stateHandlerFactory ?: getDatabaseManager()?.let {
                DbSessionSource(getSettingsStore(), it)
            }.also { stateHandlerFactory = it }
        }
        val errorHandler = getHttpClient()
        if (sessionSource != null && errorHandler != null) {
            val buffer = sessionBuffer ?: synchronized(ServiceLocator::class.java) {
                sessionBuffer ?: SessionBuffer().also { sessionBuffer = it }
            }
            val provider = getConfigurationProvider()
            val settingsStore = getSettingsStore()
            val recorder = DiagnosticsRecorder()
            recorder.dbSessionSource = sessionSource
            recorder.sessionBuffer = buffer
            recorder.errorHandler = errorHandler
            recorder.apmConfigurationProvider = provider
            recorder.logger = settingsStore
            return recorder
        }
        return null
    }

    /**
     * Returns the same pool every time for a given name. Each pool has exactly one thread and an
     * unbounded queue, so tasks under one name run one at a time, in the order they were
     * submitted.
     */
    @JvmStatic
    @Synchronized
    fun getThreadPool(name: String): ThreadPoolExecutor {
        val executors = namedExecutors ?: ConcurrentHashMap()

        return executors[name] ?: ThreadPoolExecutor(1, 1, 30L, TimeUnit.MINUTES, LinkedBlockingQueue(), NamedThreadFactory(name)).also {
            executors[name] = it
            namedExecutors = executors
        }
    }

    /**
     * Creates a new monitor and executor on every call. Only the FeedbackTypeStore is shared, and
     * getApmCoordinator is called first so the coordinator exists before that store is first
     * created.
     */
    @JvmStatic
    fun createActivityMonitor(): CaptorDependencies {
        val decoderFactory = SubtitleDecoderFactory(8)
        val provider = getConfigurationProvider()
        val feedbackTypeStore = fragmentMonitor ?: synchronized(ServiceLocator::class.java) {
            fragmentMonitor ?: run {
                getApmCoordinator()
                FeedbackTypeStore().apply { feedbackTypes = HashMap() }.also { fragmentMonitor = it }
            }
        }
        val executor = NamedExecutorService("FragmentEventDispatcher", Executors2.getInstance().taskExecutor)
        return CaptorDependencies(
            provider, feedbackTypeStore,
            decoderFactory,
            executor,
            getSettingsStore()
        )
    }

    /**
     * Wraps the current preferences in a new holder on every call, or returns null while no
     * preferences are available.
     */
    @JvmStatic
    fun getSharedPrefsHolder(): MultiRoleHandler? {
        val preferences = getPreferences()
        return if (preferences != null) MultiRoleHandler(preferences, 20) else null
    }

    /**
     * Double-checked; the checker is created once and then kept strongly.
     */
    @JvmStatic
    fun getSessionReadinessChecker(): SessionReadinessChecker =
        stateHandlerRef ?: synchronized(ServiceLocator::class.java) {
            stateHandlerRef ?: SessionReadinessChecker().also { stateHandlerRef = it }
        }

    /**
     * Mirrors getApmDataStore, but passes 1 rather than 0 as the ContextResolver's second
     * argument, and stores the result in its own field.
     */
    @JvmStatic
    @Synchronized
    fun getOnDiskStore(): ContextResolver? =
        onDiskStore ?: getContext()?.let { appContext ->
            ContextResolver(appContext, 1).also {
                onDiskStore = it
            }
        }

    /**
     * Created once from a fresh cache store and the current settings, then reused for every later
     * call.
     */
    @JvmStatic
    @Synchronized
    fun getConfigurationProvider(): AppStateProvider =
        configProvider ?: AppStateProvider(CoreServiceLocator.createCacheStore(), SettingsHolder.getSettings())
            .apply { configProvider = this }
}
