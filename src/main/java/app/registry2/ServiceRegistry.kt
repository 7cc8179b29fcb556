/*
 * Keeps a process-wide cache of three services in a LinkedHashMap of weak references, keyed by a
 * class's toString() text. Each synchronized getter returns the live cached instance if one
 * exists, and otherwise builds a new one and stores it. getCoordinator builds its
 * FeatureFlagsFetcher from getProvider() and getRepository(), which take the same lock again while
 * it is held.
 */
package app.registry2

import app.trace3.CustomTrace
import app.tracing.TraceWrapper
import app.settings.PercentageFeature
import app.settings.StoreConfig
import app.featureflags.FeatureFlagsFetcher
import java.lang.ref.WeakReference
import ow.Database
import app.executor.Executors2

abstract class ServiceRegistry {
    companion object {

        /**
         * Only weak references are stored, so an instance with no other strong reference can be
         * collected and is then rebuilt on the next get.
         */
        @JvmField
        val instances = LinkedHashMap<String, WeakReference<Any>>()

        @JvmStatic
        @Synchronized
        fun getCoordinator(): FeatureFlagsFetcher {
            // The key has the form "class " followed by the qualified name, and a different type
            // stored under the same key makes the cast throw.
            val key = FeatureFlagsFetcher::class.toString()
            return (lookup(key) as FeatureFlagsFetcher? ?: FeatureFlagsFetcher(
                getProvider(),
                getRepository(),
                Executors2.getInstance().orderedExecutor
            ).also { instances[key] = WeakReference(it) })
        }

        @JvmStatic
        @Synchronized
        fun getRepository(): TraceWrapper {
            // The key is CustomTrace's class string even though a TraceWrapper is stored.
            val key = CustomTrace::class.toString()
            // Any Exception from Database.getInstance() is swallowed, and the wrapper is then
            // built around null.
            return (lookup(key) as TraceWrapper? ?: TraceWrapper(try {
                Database.getInstance()
            } catch (e: Exception) {
                null
            }).also { instances[key] = WeakReference(it) })
        }

        @JvmStatic
        @Synchronized
        fun getProvider(): PercentageFeature {
            val key = PercentageFeature::class.toString()
            // The PercentageFeature slot is filled with a StoreConfig.
            return (lookup(key) as PercentageFeature? ?: StoreConfig().also {
                instances[key] = WeakReference(it)
            })
        }

        @JvmStatic
        fun lookup(key: String): Any? = instances[key]?.get()
    }
}
