package app.lorsarix

import core.CoreServiceLocator
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import app.registry3.ServiceRegistry

/**
 * Shared initializers for the lazily created dependencies of the fatal-hang components.
 *
 * Each companion value selects one initializer through [kind], so several components
 * can share the same provider instance.
 */
class LorsaRixDependencies(
    val kind: Int,
) : () -> Any? {

    companion object {
        val STATE_PROVIDER: LorsaRixDependencies = LorsaRixDependencies(0)
        val CONFIG_PROVIDER: LorsaRixDependencies = LorsaRixDependencies(1)
        val CORE_PROVIDER: LorsaRixDependencies = LorsaRixDependencies(2)
        val DEBOUNCE_FLAG_FACTORY: LorsaRixDependencies = LorsaRixDependencies(3)
        val COUNTER_FACTORY: LorsaRixDependencies = LorsaRixDependencies(4)
    }

    /**
     * Kinds 3 and above build a new instance on every call, so each lazy holder using them gets
     * its own flag or counter. Any kind above 3 yields a counter.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> ServiceRegistry.runtimeStateProvider
        1 -> ServiceRegistry.getConfigurationProvider()
        2 -> CoreServiceLocator.getConfigAwareService()
        3 -> AtomicBoolean(false)
        else -> AtomicLong(0L)
    }
}
