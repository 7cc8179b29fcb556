/*
 * Picks a qualifier from the integer variant, resolves the Executor registered under that
 * qualifier and the Executor class, and wraps it in an ExecutorDispatcher. The companion holds one
 * shared instance for each of variants 0 to 3. Each create call resolves again rather than
 * caching, so the dispatcher wraps whatever the resolver returns at that moment.
 */
package app.executors

import app.dispatch9.ComponentClasses
import app.dispatch9.ExecutorSupplier
import coroutines.ExecutorDispatcher
import work.tasks.Resolver
import java.util.concurrent.Executor

class ExecutorProvider(val variant: Int) : ExecutorSupplier {

    override fun create(resolver: Resolver): ExecutorDispatcher {
        // The else branch covers 3 and every other integer, so ExecutorProvider(7) or
        // ExecutorProvider(-1) also gets the UI executor.
        return when (variant) {
            0 -> {
                // The resolve result is cast with as, so a resolved object that is not an Executor
                // fails here with ClassCastException.
                val executor: Executor = resolver.resolve(ComponentClasses(oi.BackgroundQualifier::class.java, Executor::class.java)) as Executor
                ExecutorDispatcher(executor)
            }
            1 -> {
                val executor: Executor = resolver.resolve(ComponentClasses(oi.IoQualifier::class.java, Executor::class.java)) as Executor
                ExecutorDispatcher(executor)
            }
            2 -> {
                val executor: Executor = resolver.resolve(ComponentClasses(oi.ComputeQualifier::class.java, Executor::class.java)) as Executor
                ExecutorDispatcher(executor)
            }
            else -> {
                val executor: Executor = resolver.resolve(ComponentClasses(oi.UiQualifier::class.java, Executor::class.java)) as Executor
                ExecutorDispatcher(executor)
            }
        }
    }

    companion object {
        val BACKGROUND = ExecutorProvider(0)
        val IO = ExecutorProvider(1)
        val COMPUTE = ExecutorProvider(2)
        val UI = ExecutorProvider(3)
    }
}
