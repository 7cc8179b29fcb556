/*
 * Builds service objects on demand: invoke switches on id and, in most branches, constructs a
 * fresh instance on every call from collaborators taken from Providers values, ServiceLocator and
 * Executors2. The companion holds one preset factory for each id from 0 to 15, all with arity 0,
 * so callers can use them as no-argument functions. Many branches read other providers' values and
 * cast them to concrete types, so those providers must yield exactly those types or the build
 * fails.
 */
package app.di

import android.graphics.Bitmap
import app.capture.DiagnosticsDefaults
import app.core5.UserStepsStore
import app.core7.CaptorDependencies
import app.core7.CrashConfig
import app.di2.ServiceLocator
import app.executor.Executors2
import app.mapping.DataMapper
import app.monitoring.DataStore
import app.monitoring.DirectoryProvider
import app.monitoring.MonitoringController
import app.monitoring.SessionDataRepository
import app.monitoring.SessionDataSource
import app.monitoring.SessionTracker
import app.sdk.SdkCallback
import app.storage.Database
import com.instabug.library.networkv2.NetworkManager
import kotlin.jvm.internal.Lambda
import norlavo.CaptureController
import norlavo.ColdLaunchHandler
import norlavo.DefaultPositionLookup
import norlavo.LogStore
import norlavo.LoggingController
import norlavo.SessionDirectory2
import norlavo.SessionMetadataDao
import norlavo.NorlaVoManager
import norlavo.SessionSyncTask
import norlavo.configurations.NorlaVoConfigurationsImpl

/**
 * Creates the lazily provided services; [id] selects which one.
 */
class ServiceFactory(arity: Int, @JvmField val id: Int) : Lambda<Any>(arity), Function0<Any> {
    /**
     * Nothing is cached here, so every call runs the constructor chain again. The one exception is
     * id 9 outside crash mode 4, which returns the SessionSyncTask value already held by
     * Providers.sharedSettings instead of a new object.
     */
    override fun invoke(): Any {
        return when (id) {
            // Id 0 needs no dependencies and returns a new UserStepsStore.
            0 -> UserStepsStore()
            1 -> {
                // The cast throws ClassCastException if Providers.executor yields anything but a
                // DataStore. The same holds for every provider cast below.
                val dataStore = Providers.executor.value as DataStore
                val configurations = Providers.getDualCallback()
                SessionTracker(dataStore, configurations)
            }
            2 -> {
                val dataStore = Providers.executor.value as DataStore
                // The defaults wrap this first read of the DataStore. The controller then gets a
                // second read of the same provider value as its monitoring store.
                val diagnosticsDefaults = DiagnosticsDefaults(dataStore)
                val orderedExecutor = ServiceLocator.getOrderedExecutor()
                val sessionTracker = Providers.session.value as SessionTracker
                val monitoringDataStore = Providers.executor.value as DataStore
                val directoryProvider = DirectoryProvider()
                val thresholdHolder = ServiceLocator.thresholdHolder
                val configurations = Providers.getDualCallback()
                MonitoringController(
                    orderedExecutor,
                    sessionTracker,
                    monitoringDataStore,
                    directoryProvider,
                    thresholdHolder,
                    configurations,
                    diagnosticsDefaults
                )
            }
            3 -> {
                val orderedExecutor = ServiceLocator.getOrderedExecutor()
                val scheduledExecutor = Executors2.getInstance().scheduledExecutor
                // The scheduled executor from the shared Executors2 instance feeds
                // CaptorDependencies, while the ordered executor goes straight into the DataStore.
                val captorDependencies = CaptorDependencies(scheduledExecutor)
                val directoryProvider = DirectoryProvider()
                DataStore(orderedExecutor, captorDependencies, directoryProvider)
            }
            4 -> NetworkManager()
            5 -> {
                val dataStore = Providers.executor.value as DataStore
                // The DataStore is wrapped twice: first in a repository paired with a DataMapper
                // built from the number 3, then in a data source over that repository.
                val mapper = DataMapper(3)
                val repository = SessionDataRepository(dataStore, mapper)
                SessionDataSource(repository)
            }
            6 -> {
                val orderedExecutor = ServiceLocator.getOrderedExecutor()
                SessionDirectory2(orderedExecutor)
            }
            7 -> {
                val orderedExecutor = ServiceLocator.getOrderedExecutor()
                // LogStore takes the ordered executor plus three other provider values, each cast
                // to the exact type its constructor expects.
                val sessionDirectory = Providers.settings.value as SessionDirectory2
                val loggingController = Providers.storage.value as LoggingController
                val sessionTracker = Providers.session.value as SessionTracker
                LogStore(orderedExecutor, sessionDirectory, loggingController, sessionTracker)
            }
            8 -> {
                val logStore = Providers.dispatcher.value as LogStore
                val callback = SdkCallback(18)
                val sessionDirectory = Providers.settings.value as SessionDirectory2
                val configurations = Providers.getDualCallback()
                val format = Bitmap.CompressFormat.JPEG
                // A Database instance doubles as the screenshot settings. It receives the shared
                // configurations and JPEG as its compression format before it is passed to
                // NorlaVoManager.
                val screenshotSettings = Database()
                screenshotSettings.configurations = configurations
                screenshotSettings.format = format
                val orderedExecutor = ServiceLocator.getOrderedExecutor()
                val loggingController = Providers.storage.value as LoggingController
                val sessionTracker = Providers.session.value as SessionTracker
                NorlaVoManager(
                    logStore,
                    callback,
                    sessionDirectory,
                    screenshotSettings,
                    orderedExecutor,
                    loggingController,
                    sessionTracker
                )
            }
            9 -> {
                // Only crash mode 4 wraps the sync task in a ColdLaunchHandler together with
                // configurations and executors; any other mode returns the task unwrapped. Both
                // return statements leave invoke directly instead of yielding a value from the
                // when.
                if (CrashConfig.getInstance().mode == 4) {
                    val sessionController = Providers.sharedSettings.value as SessionSyncTask
                    val configurations = Providers.getDualCallback()
                    val executors = Executors2.getInstance()
                    return ColdLaunchHandler(sessionController, configurations, executors)
                }
                return Providers.sharedSettings.value as SessionSyncTask
            }
            10 -> {
                val ioExecutor = Executors2.getInstance().ioExecutor
                val configurations = Providers.getDualCallback()
                DefaultPositionLookup(ioExecutor, configurations)
            }
            11 -> NorlaVoConfigurationsImpl()
            12 -> {
                // The sync task runs on the dedicated features-flags checker executor, not on the
                // I/O executor used by id 10.
                val checkerExecutor = Executors2.getFeaturesFlagsCheckerExecutor()
                val configurations = Providers.getDualCallback()
                SessionSyncTask(checkerExecutor, configurations)
            }
            13 -> {
                val configurations = Providers.getDualCallback()
                LoggingController(configurations)
            }
            14 -> {
                var database: Database? = null
                try {
                    // If getInstance throws any Exception, database stays null and the DAO is
                    // built without one. Throwables that are not Exceptions still propagate.
                    database = Database.getInstance()
                } catch (e: Exception) {
                    // the metadata store is created without a database then
                }
                SessionMetadataDao(database)
            }
            else -> CaptureController()
        }
    }

    /**
     * Each preset is built once when the companion initialises and can be reused, because invoke
     * itself holds no per-call state.
     */
    companion object {
        @JvmField
        val emptyProvider: ServiceFactory = ServiceFactory(0, 0)

        @JvmField
        val sessionProvider: ServiceFactory = ServiceFactory(0, 1)

        @JvmField
        val reportProvider: ServiceFactory = ServiceFactory(0, 2)

        /**
         * executorProvider has id 3, so it builds a DataStore.
         */
        @JvmField
        val executorProvider: ServiceFactory = ServiceFactory(0, 3)

        @JvmField
        val networkManagerProvider: ServiceFactory = ServiceFactory(0, 4)

        @JvmField
        val tokenProvider: ServiceFactory = ServiceFactory(0, 5)

        @JvmField
        val settingsProvider: ServiceFactory = ServiceFactory(0, 6)

        @JvmField
        val dispatcherProvider: ServiceFactory = ServiceFactory(0, 7)

        @JvmField
        val uploaderProvider: ServiceFactory = ServiceFactory(0, 8)

        /**
         * bitmapProvider has id 9, so its result is either a ColdLaunchHandler or the shared
         * SessionSyncTask, depending on crash mode.
         */
        @JvmField
        val bitmapProvider: ServiceFactory = ServiceFactory(0, 9)

        @JvmField
        val threadPoolProvider: ServiceFactory = ServiceFactory(0, 10)

        @JvmField
        val cacheProvider: ServiceFactory = ServiceFactory(0, 11)

        @JvmField
        val sharedSettingsProvider: ServiceFactory = ServiceFactory(0, 12)

        @JvmField
        val storageProvider: ServiceFactory = ServiceFactory(0, 13)

        @JvmField
        val exceptionProvider: ServiceFactory = ServiceFactory(0, 14)

        /**
         * Id 15 has no branch of its own, so it reaches else and yields a CaptureController, as
         * would any id outside 0 to 14.
         */
        @JvmField
        val defaultProvider: ServiceFactory = ServiceFactory(0, 15)
    }
}
