/*
 * Each invocation yields a new NamedExecutorService named "ComposeEventDispatcher" over the
 * ordered executor from Executors2, and instance is the single provider.
 */
package dispatch

import app.executor.Executors2
import app.keyed.NamedExecutorService

internal class ComposeDispatcherProvider : () -> Any {
    override fun invoke(): Any = NamedExecutorService(
        "ComposeEventDispatcher",
        Executors2.getInstance().orderedExecutor
    )

    companion object {
        val instance = ComposeDispatcherProvider()
    }
}
