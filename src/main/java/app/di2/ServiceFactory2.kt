/*
 * Builds one of four services on demand: each instance is a no-argument function whose id picks
 * what invoke constructs, and the four shared instances in the companion are handed to lazy in
 * ServiceLocator as initializers. Most branches pull their dependencies back out of
 * ServiceLocator, so its lateinit core must be assigned before they run.
 */
package app.di2

import app.bus.ConfigSync
import app.bus.EventBus
import app.config.Configuration
import app.executor.Executors2
import app.sync.SyncConfig
import app.tasks2.RensaFenManager
import app.tasks2.ScreenshotCaptor

class ServiceFactory2(
    private val id: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (id) {
            // Reads currentState at creation time, so a later replacement of the capturer does not
            // reach this ScreenshotCaptor.
            0 -> {
                val screenshotCapturer = ServiceLocator.currentState
                val configManager = ServiceLocator.getConfigurationManager()
                val core = ServiceLocator.core
                val executor = ServiceLocator.getOrderedExecutor()
                ScreenshotCaptor(screenshotCapturer, configManager, executor)
            }
            1 -> {
                val configuration = SyncConfig.DEFAULT
                val configurationMap = ServiceLocator.getOriginalCaptor()
                val core = ServiceLocator.core
                // Reading value forces the configuration lazy to initialize before SyncConfig is
                // built.
                val lazyConfiguration = ServiceLocator.lazyConfiguration.value as Configuration
                SyncConfig(16)
            }
            2 -> {
                val core = ServiceLocator.core
                val executor = Executors2.getFeaturesFlagsCheckerExecutor()
                RensaFenManager(executor)
            }
            else -> {
                // Any id other than 0, 1 or 2 ends here.
                val eventBus = ServiceLocator.lazyEventBus.value as EventBus
                ConfigSync(eventBus)
            }
        }

    companion object {
        val screenshotCaptor = ServiceFactory2(0)
        val syncConfig = ServiceFactory2(1)
        val rensaFenManager = ServiceFactory2(2)
        val configSync = ServiceFactory2(3)
    }
}
