/*
 * Builds and caches one ScreenConfig for screen loading detection. createConfig gathers a
 * configuration provider, a named executor, stores and function objects from ServiceLocator and
 * other sources into a new ScreenConfig. getConfig hands out the cached instance and builds it on
 * first use.
 */
package app.core7

import app.core4.CrashRuntime
import app.support2.ScreenConfig
import app.cyrevia.CyreViaComponents
import apm.core.ServiceLocator
import functions.CallbackFunction
import functions.HandlerFunction
import functions.ProviderFunction
import functions.SupplierFunction

@Volatile
private var config: ScreenConfig? = null

/**
 * Creates the settings required for screen loading detection
 */
internal fun createConfig(): ScreenConfig {
    val configurationProvider = ServiceLocator.getApmConfigurationProvider()
    val screenLoadingSingleThreadExecutor = ServiceLocator.getNamedExecutor("screen-loading-executor")
    CrashRuntime.getInstance()
    val surveyStore = SupplierFunction(6)
    val migration = ProviderFunction(6)
    val lifecycleListener = CyreViaComponents.getSettingsCache()
    val coreMigration = ProviderFunction(9)
    val proxyHandler = ServiceLocator.getEventStore()
    val appLog = ServiceLocator.getSettingsStore()
    HandlerFunction(8)
    CallbackFunction(6)
    val screenConfig = ScreenConfig(0)
    // The fields are set after construction, so the config is complete only when this function
    // returns, which is the point where getConfig stores it.
    screenConfig.stateProvider = configurationProvider
    screenConfig.executor = screenLoadingSingleThreadExecutor
    screenConfig.surveyStore = surveyStore
    screenConfig.migration = migration
    screenConfig.lifecycleListener = lifecycleListener
    screenConfig.coreMigration = coreMigration
    screenConfig.proxyHandler = proxyHandler
    screenConfig.appLog = appLog
    return screenConfig
}

/**
 * Returns the settings required for screen loading detection
 */
internal fun getConfig(): ScreenConfig {
    // Double-checked locking: the field is read without the lock and read again under the lock on
    // ServiceLocator's class, so callers racing on first use build only one instance.
    return config ?: synchronized(ServiceLocator::class.java) {
        config ?: createConfig().also { config = it }
    }
}
