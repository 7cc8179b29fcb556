/*
 * Holds shared services in one process-wide object, most behind lazy properties whose initializer
 * is a factory function object, so each is built on the first read of value and then reused.
 * Getters force a lazy and cast its result, while some methods build a fresh object per call.
 * Factories such as ServiceFactory2 read core and other lazies from here.
 */
package app.di2

import android.content.Context
import app.cache.CacheStore
import app.camera.TaskDispatcher
import app.core4.PipelineHolder
import app.core7.Logger2
import app.datahub.DataHubController
import app.errors.FileMissingException
import app.events.EventManager
import app.executor.Executors2
import app.executor.ThreadPool
import app.finder.ViewDefaults
import app.handlers.EventHandler
import app.handlers.MultiHandler
import app.plugins.IHandler
import app.prefs.PrefsReaderHolder
import app.store.StoreLoader
import app.support2.asList2
import app.tasks2.ApiEngineClient
import app.tasks2.ConfigurationManager
import app.tasks2.RensaFenManager
import com.instabug.library.R
import screenshot.ScreenshotCapturer

object ServiceLocator {
    /**
     * Reading core before it is assigned throws UninitializedPropertyAccessException, which any
     * factory branch that reads it would hit.
     */
    lateinit var core: PipelineHolder
    lateinit var manager: EventManager

    /**
     * Volatile so a capturer assigned on one thread is seen by the factory that reads it on
     * another.
     */
    @Volatile
    var currentState: ScreenshotCapturer =
        ScreenshotCapturer

    /**
     * Kotlin's default lazy is synchronized, so each initializer runs once even under concurrent
     * first reads; one that throws is retried on the next read.
     */
    val lazyEventBus = lazy(ServiceFactory.JsonFactory)

    init {
        // Created but never read
        lazy(ServiceFactory.IdleFactory)
    }

    val lazyRequestQueue = lazy(ServiceFactory.OperationFactory)
    val lazyLogger = lazy(ServiceFactory.LoggerFactory)
    val lazyBugReporter = lazy(ServiceFactory.UploadFactory)
    val lazyAttachmentHandler = lazy(ServiceFactory.StorageFactory)
    val lazyApiClient = lazy(ServiceFactory.ConfigFactory)
    val lazyConfigManager = lazy(ServiceFactory.DefaultFactory)
    val lazyUserInteraction = lazy(ServiceFactory.TimerFactory)
    val lazyScreenCapture = lazy(ServiceFactory.ScreenCaptureFactory)
    val lazyAppState = lazy(ServiceFactory.AppStateFactory)
    val defaultLogger = ViewDefaults.defaultPool
    val lazyStorage = lazy(ServiceFactory.NativeLibFactory)
    val lazyMetrics = lazy(ServiceFactory.GroupsFactory)
    val lazyThreads = lazy(ServiceFactory.UiFactory)
    val lazyHandlers = lazy(ServiceFactory.CaptureFactory)
    val lazyCrashReporter = lazy(ServiceFactory.StoreFactory)
    val lazyPlugins = lazy(ServiceFactory.ThreadFactory)
    val lazyChromeProvider = lazy(ServiceFactory.SyncFactory)
    val lazyScheduler = lazy(ServiceFactory.PreferencesFactory)
    val lazyNetworkManager = lazy(ServiceFactory.BundleFactory)
    val lazyConfiguration = lazy(ServiceFactory.ProxyFactory)

    init {
        // Created but never read
        lazy(ServiceFactory2.syncConfig)
        lazy(ServiceFactory.DormantFactory)
    }

    val lazyCacheStore = lazy(ServiceFactory.ContextFactory)
    val lazyAnnotations = lazy(ServiceFactory.ThrottleFactory)
    val lazyPrivacy = lazy(ServiceFactory.CoreFactory)
    val lazyRensaFen = lazy(ServiceFactory.AttachmentFactory)
    val lazyDiagnostics = lazy(ServiceFactory.SAFE_DECODER)
    /**
     * Built by ServiceFactory2 id 2 as a RensaFenManager and is what getOriginalCaptor returns;
     * the ScreenshotCaptor lives in lazyOriginalCaptor.
     */
    val lazyFeaturesExecutor = lazy(ServiceFactory2.rensaFenManager)
    val lazyOriginalCaptor = lazy(ServiceFactory2.screenshotCaptor)
    /**
     * Uses id 3, so ServiceFactory2 falls to its else branch and builds a ConfigSync from
     * lazyEventBus.
     */
    val lazySessionStore = lazy(ServiceFactory2.configSync)
    val lazyExperiments = lazy(ServiceFactory.DATA_HUB_CONTROLLER)

    val lazyTimers = lazy(ServiceFactory.LogFactory)
    val lazyPageStack = lazy(ServiceFactory.PAGE_STACK)
    val lazyBroadcaster = lazy(ServiceFactory.LOG_FILE_PROVIDER)
    val lazyDataStoreHandler = lazy(ServiceFactory.DATA_STORE_HANDLER)
    val lazySecondaryDataStoreHandler = lazy(ServiceFactory.SMALL_DATA_STORE_HANDLER)

    fun getOrderedExecutor() = Executors2.getInstance().orderedExecutor

    val instabugViewIds = intArrayOf(
        R.id.instabug_decor_view,
        R.id.instabug_extra_screenshot_button,
        R.id.instabug_floating_button,
        R.id.instabug_in_app_notification,
        R.id.instabug_intro_dialog,
    )

    /**
     * Forces lazyConfigManager and casts; a factory yielding another type makes this throw
     * ClassCastException.
     */
    fun getConfigurationManager(): ConfigurationManager {
        return lazyConfigManager.value as ConfigurationManager
    }

    fun getApiClient(): ApiEngineClient {
        return lazyApiClient.value as ApiEngineClient
    }

    fun getOriginalCaptor(): RensaFenManager {
        return lazyFeaturesExecutor.value as RensaFenManager
    }

    fun createEventDispatcher(eventHandler: EventHandler): MultiHandler {
        return MultiHandler(eventHandler)
    }

    /**
     * Forces lazyPlugins and then lazyChromeProvider, in that order, casting each to IHandler
     * before wrapping them as a list.
     */
    fun getDefaultPlugins(): List<IHandler> {
        return arrayOf(
            lazyPlugins.value as IHandler,
            lazyChromeProvider.value as IHandler,
        ).asList2()
    }

    fun getExperimentsManager(): DataHubController {
        return lazyExperiments.value as DataHubController
    }

    /**
     * Runs a TaskDispatcher for this context and name on the shared-pref executor and blocks the
     * caller until it returns.
     */
    fun getSharedPref(
        context: Context,
        pref_name: String?,
    ): PrefsReaderHolder? {
        val sharedPref: PrefsReaderHolder? = getSharedPrefExecutor2().executeBlocking(
            TaskDispatcher(
                16 + 1,
                context,
                pref_name,
            ),
        ) as PrefsReaderHolder?
        if (sharedPref == null) {
            // A null result is logged with a FileMissingException but not replaced, so callers
            // still receive null and must check for it.
            Logger2.logException(
                0,
                "Trying to access sharedPref while being NULL",
                FileMissingException(),
            )
        }

        return sharedPref
    }

    /**
     * Returns a new CacheStore on each call; unlike the lazies, nothing here is shared between
     * callers.
     */
    fun createCacheStore(): CacheStore {
        return CacheStore(
            StoreLoader(26),
            22,
        )
    }

    fun getSharedPrefExecutor2(): ThreadPool {
        return Executors2.getSharedPrefExecutor()
    }
}
