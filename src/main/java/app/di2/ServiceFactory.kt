/*
 * One zero-arity Lambda class serves as a provider for thirty dependencies, and the index given at
 * construction picks which object invoke returns. The companion holds one shared ServiceFactory
 * for each index from 0 to 29, so callers pass those constants around instead of separate classes.
 * Many branches pull their inputs from ServiceLocator's lazy values and getters, from Executors2
 * and from AppDispatcher, so building a dependency can in turn start the dependencies it reads.
 * Most branches construct a new object on each call, while index 2 returns
 * ThresholdHolder.DEFAULT.
 */
package app.di2

import app.tasks2.ConfigAware
import app.tasks2.ProxyConfigDispatcher
import app.tasks2.RensaFenConfigurator
import app.tasks2.RensaFenManager
import app.mapping.DataMapper
import norlavo.LogDispatcher
import com.instabug.library.networkv2.authorization.ispx.LSP
import d00.RensaFenConfig
import dj.HubDataSource
import core.task.LogFileProvider
import core.task.LogFlushParams
import app.datahub.DataHubController
import app.datahub.LogDistributor
import app.datahub.PayloadListener
import app.features.AbstractPercentageFeature
import app.features.PercentageConfigListenerGroup
import java.lang.ref.WeakReference
import app.core5.ActivityIdTracker
import app.core5.PageStackImpl
import app.core5.TabLayoutRegistry
import kotlin.jvm.internal.Lambda
import workers.CrashRequestProcessor
import analytics.AnalyticsCollector
import analytics.AnalyticsData
import app.core6.AppDispatcher
import app.core6.ExecutorHolder
import app.core6.TaggedHandler
import nj.Sdk
import app.bugreport2.BugTaskHandler
import ox.ProxyDataParser
import app.threshold.ThresholdHolder
import app.identity.UserIdentityValidator
import px.ProxyDataFactory
import app.support2.listOfAll
import rk.ApmFragmentSpansMigration
import app.finder.ViewFinder
import uv.DefaultHandler
import app.strings.ByteTables
import app.strings.SafeDecoder
import app.strings.TextDecoder
import wz.CrashRequestHandler
import app.executor.Executors2
import app.executor.OrderedExecutorWrapper
import y40.ListUtils
import app.hub.DataStoreHandler
import app.hub.HubStoreConfig
import app.hub.SessionState

// index selects which dependency invoke() builds
class ServiceFactory(arity: Int, val index: Int) : Lambda<Any?>(arity), Function0<Any?> {

    /**
     * Dispatch is a plain when on index, and any index outside 0–28, negative ones included, falls
     * to the last branch.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> DataMapper(6)
            1 -> PageStackImpl()
            2 -> ThresholdHolder.DEFAULT
            // Wraps the single lazily built diagnostics value in a one-element listener list.
            3 -> PercentageConfigListenerGroup(ListUtils.listOf(ServiceLocator.lazyDiagnostics.value))
            4 -> {
                // TextDecoder with state 1 is chosen only when the diagnostics feature's
                // percentageConfig exists and isEnabled() returns true; a null config or false
                // gives LSP.
                if ((ServiceLocator.lazyDiagnostics.value as AbstractPercentageFeature).percentageConfig?.isEnabled() == true) TextDecoder().apply { state = 1 } else LSP().apply {
                    try {
                        // The native library load is attempted each time this branch builds an
                        // LSP, and every Throwable, UnsatisfiedLinkError included, is swallowed,
                        // so LSP is returned even when loading fails.
                        System.loadLibrary("ibg-native")
                    } catch (ignored: Throwable) {
                        // do nothing
                    }
                }
            }
            5 -> SafeDecoder(ByteTables())
            6 -> ViewFinder()
            7 -> UserIdentityValidator(1)
            // RensaFenManager gets the executor that Executors2 registers under the name
            // "steps-executor".
            8 -> Executors2.getExecutor("steps-executor").let { RensaFenManager(it) }
            9 -> ActivityIdTracker()
            // The collector is given a fresh AnalyticsData before it is returned.
            10 -> AnalyticsCollector().apply { data = AnalyticsData() }
            11 -> {
                val root = ServiceLocator.lazyPageStack.value
                val rensaFenCaptor = ServiceLocator.getOriginalCaptor()
                Sdk(26)
            }
            12 -> {
                val orderedExecutor = Executors2.getInstance().orderedExecutor
                val rensaFenProxy = ServiceLocator.getOriginalCaptor()
                ApmFragmentSpansMigration(3)
            }
            13 -> {
                val core = ServiceLocator.core
                val executor = ServiceLocator.getOrderedExecutor()
                val contextToken = ApplicationContextRef.token
                val directoryToken = AttachmentDirectoryRef.token
                val dataSource = HubDataSource()
                val plugins = ServiceLocator.getDefaultPlugins()
                // The store config combines the ordered executor, a new HubDataSource and the
                // default plugins from ServiceLocator.
                HubStoreConfig(executor, dataSource, plugins)
            }
            14 -> UserIdentityValidator(0)
            // Takes the lazy user-interaction and broadcaster values plus the application context,
            // in that order.
            15 -> LogFlushParams(
                ServiceLocator.lazyUserInteraction.value,
                ServiceLocator.lazyBroadcaster.value,
                AppDispatcher.getApplicationContext()
            )
            16 -> {
                val core = ServiceLocator.core
                val executor = ServiceLocator.getOrderedExecutor()
                // The controller runs on the ordered executor, and its TaggedHandler wraps the
                // lazily built annotations value.
                DataHubController(
                    executor,
                    TaggedHandler(ServiceLocator.lazyAnnotations.value)
                )
            }
            17 -> {
                val core = ServiceLocator.core
                // Index 17 and index 24 build the same shape and differ only in SessionState's
                // first argument (1000 here, 100 there) and DataStoreHandler's last argument (0
                // here, 1 there).
                DataStoreHandler(
                    ServiceLocator.getOrderedExecutor(),
                    SessionState(
                        1000,
                        ServiceLocator.createCacheStore()
                    ),
                    0
                )
            }
            18 -> {
                // The distributor's primary dispatcher writes to the lazy cache store and its
                // listener wraps the main data store handler; index 25 uses the secondary handler
                // instead.
                val listeners = arrayOf<PayloadListener>(LogDispatcher(ServiceLocator.lazyDataStoreHandler.value))
                val apiClient = ServiceLocator.lazyApiClient
                LogDistributor(LogDispatcher(ServiceLocator.lazyCacheStore.value), *listeners)
            }
            19 -> {
                val context = AppDispatcher.getApplicationContext()
                // Only a WeakReference to the context is kept, so the provider does not hold the
                // context alive.
                LogFileProvider().apply { contextRef = WeakReference(context) }
            }
            20 -> {
                val core = ServiceLocator.core
                OrderedExecutorWrapper(ServiceLocator.getOrderedExecutor())
            }
            21 -> RensaFenConfig()
            22 -> TabLayoutRegistry()
            23 -> {
                val core = ServiceLocator.core
                val executor = ServiceLocator.getOrderedExecutor()
                val parser = ProxyDataParser()
                val contextToken = ApplicationContextRefAlt.token
                val taskHandler = BugTaskHandler(12, false)
                val context = AppDispatcher.getApplicationContext()
                // Mode 0 opens the named preferences privately; with a null context, both
                // preferences and editor stay null.
                val sharedPreferences = context?.getSharedPreferences("instabug", 0)
                taskHandler.preferences = sharedPreferences
                taskHandler.editor = sharedPreferences?.edit()
                val scheduledExecutor = Executors2.getInstance().scheduledExecutor
                val mainExecutor = Executors2.getInstance().mainExecutor
                // Combines the ordered executor, a new parser, the preference-backed task handler,
                // and the scheduled and main executors from Executors2.
                ProxyDataFactory(executor, parser, taskHandler, scheduledExecutor, mainExecutor)
            }
            24 -> {
                val core = ServiceLocator.core
                DataStoreHandler(
                    ServiceLocator.getOrderedExecutor(),
                    SessionState(
                        100,
                        ServiceLocator.createCacheStore()
                    ),
                    1
                )
            }
            25 -> {
                val core = ServiceLocator.core
                // Matches index 18, except that the listener wraps lazySecondaryDataStoreHandler.
                val listeners = arrayOf<PayloadListener>(LogDispatcher(ServiceLocator.lazySecondaryDataStoreHandler.value))
                val apiClient = ServiceLocator.lazyApiClient
                LogDistributor(LogDispatcher(ServiceLocator.lazyCacheStore.value), *listeners)
            }
            26 -> CrashRequestHandler(CrashRequestProcessor(2))
            27 -> DefaultHandler()
            // The dispatcher covers two ConfigAware sources, the result of getOriginalCaptor() and
            // lazyOriginalCaptor.value.
            28 -> ProxyConfigDispatcher(
                listOfAll(
                    arrayOf<ConfigAware>(
                        ServiceLocator.getOriginalCaptor(),
                        ServiceLocator.lazyOriginalCaptor.value
                    )
                )
            )
            else -> {
                val core = ServiceLocator.core
                val executor = ServiceLocator.getOrderedExecutor()
                val executorLazy = ExecutorHolder.executorLazy
                val contextToken = ApplicationContextRefSecond.token
                val directoryToken = AttachmentDirectoryRefAlt.token
                // Reached by index 29 and any other unmatched index; only the ordered executor is
                // passed on.
                RensaFenConfigurator(executor)
            }
        }
    }

    companion object {
        /**
         * All constants use arity 0, and each index from 0 to 29 appears exactly once.
         */
        @JvmField val DATA_MAPPER = ServiceFactory(0, 0)
        @JvmField val PAGE_STACK = ServiceFactory(0, 1)
        @JvmField val THRESHOLD = ServiceFactory(0, 2)
        @JvmField val PERCENTAGE_LISTENERS = ServiceFactory(0, 3)
        @JvmField val AUTH_PROVIDER = ServiceFactory(0, 4)
        @JvmField val SAFE_DECODER = ServiceFactory(0, 5)
        @JvmField val VIEW_FINDER = ServiceFactory(0, 6)
        @JvmField val USER_IDENTITY_VALIDATOR = ServiceFactory(0, 7)
        @JvmField val REPRO_STEPS_MANAGER = ServiceFactory(0, 8)
        @JvmField val ACTIVITY_ID_TRACKER = ServiceFactory(0, 9)
        @JvmField val ANALYTICS_COLLECTOR = ServiceFactory(0, 10)
        @JvmField val SDK = ServiceFactory(0, 11)
        @JvmField val FRAGMENT_SPANS_MIGRATION = ServiceFactory(0, 12)
        @JvmField val HUB_STORE_CONFIG = ServiceFactory(0, 13)
        @JvmField val BASE_USER_IDENTITY_VALIDATOR = ServiceFactory(0, 14)
        @JvmField val LOG_FLUSH_PARAMS = ServiceFactory(0, 15)
        @JvmField val DATA_HUB_CONTROLLER = ServiceFactory(0, 16)
        @JvmField val DATA_STORE_HANDLER = ServiceFactory(0, 17)
        @JvmField val LOG_DISTRIBUTOR = ServiceFactory(0, 18)
        @JvmField val LOG_FILE_PROVIDER = ServiceFactory(0, 19)
        @JvmField val ORDERED_EXECUTOR_WRAPPER = ServiceFactory(0, 20)
        @JvmField val REPRO_STEPS_CONFIG = ServiceFactory(0, 21)
        @JvmField val TAB_LAYOUT_REGISTRY = ServiceFactory(0, 22)
        @JvmField val PROXY_DATA_FACTORY = ServiceFactory(0, 23)
        @JvmField val SMALL_DATA_STORE_HANDLER = ServiceFactory(0, 24)
        @JvmField val SECONDARY_LOG_DISTRIBUTOR = ServiceFactory(0, 25)
        @JvmField val CRASH_REQUEST_HANDLER = ServiceFactory(0, 26)
        @JvmField val DEFAULT_HANDLER = ServiceFactory(0, 27)
        @JvmField val PROXY_CONFIG_DISPATCHER = ServiceFactory(0, 28)
        @JvmField val REPRO_STEPS_CONFIGURATOR = ServiceFactory(0, 29)
    }
}
