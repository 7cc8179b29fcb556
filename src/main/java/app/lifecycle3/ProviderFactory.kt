/*
 * Supplies session components through one function type whose invoke picks a result by index. The
 * companion holds one ready instance for each index from 0 to 6, all with arity 0 to match the
 * no-argument function type.
 */
package app.lifecycle3

import app.capture.CapturePair
import app.capture.DiagnosticsDefaults
import app.config6.CrashPrivacy
import app.executor.Executors2
import app.process.AppProcessChecker
import app.registry2.ServiceRegistry
import componentlocator.ComponentLocator
import kotlin.jvm.internal.Lambda

/**
 * Providers for the session components, selected by [index].
 */
class ProviderFactory(
    arity: Int,
    @JvmField val index: Int
) : Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any {
        // Loads the registry object before any provider runs.
        ServiceRegistry
        // Indices 0 to 5 map to fixed components, and index 6 or any other value, including a
        // negative one, falls to SessionFallback.
        return when (index) {
            0 -> AppProcessChecker
            1 -> DiagnosticsDefaults
            2 -> CrashPrivacy
            // Builds a new CapturePair on each call; SessionFeaturesTask reads first as the flag
            // capture and second as the database.
            3 -> CapturePair(ComponentLocator.getFlagsSource(), ServiceRegistry.getDatabase())
            4 -> Executors2.getSessionExecutor()
            5 -> SessionDefaults
            else -> SessionFallback
        }
    }

    companion object {
        @JvmField
        val configProvider = ProviderFactory(0, 0)

        @JvmField
        val settingsProvider = ProviderFactory(0, 1)

        @JvmField
        val stateProvider = ProviderFactory(0, 2)

        @JvmField
        val sessionStateProvider = ProviderFactory(0, 3)

        @JvmField
        val executorProvider = ProviderFactory(0, 4)

        @JvmField
        val defaultProvider = ProviderFactory(0, 5)

        @JvmField
        val fallbackProvider = ProviderFactory(0, 6)
    }
}
