/*
 * Base for a captor that keeps a set of listeners and routes config updates through the subclass:
 * applyConfig wraps the provider and this captor in a DispatchLambda and hands it to execute.
 */
package app.tasks2

import java.util.LinkedHashSet
import java.util.concurrent.ExecutionException

abstract class CaptorBase : ConfigAware {
    /**
     * LinkedHashSet drops duplicate listeners and keeps insertion order; hasListeners only checks
     * whether it is empty.
     */
    val listeners = LinkedHashSet<Any?>()

    final override fun applyConfig(configProvider: ConfigProvider) {
        execute(DispatchLambda(0, configProvider, this))
    }

    open fun hasListeners(): Boolean = listeners.isNotEmpty()

    abstract fun execute(function: () -> Any?)

    abstract fun getMapper(): Function1<ConfigProvider, Any?>

    @Throws(InterruptedException::class, ExecutionException::class)
    abstract fun submitAndGet(task: FinePrintPostRunnable): Any?

    abstract fun clearSavedScreenshots()
}
