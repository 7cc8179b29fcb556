package app.cyrevia

import app.executor.Executors2
import java.util.concurrent.Executor

/**
 * Implements a no-arg function so it can be passed directly as the initializer to lazy.
 */
object CyreViaExecutorProvider : () -> Executor {
    override fun invoke(): Executor = Executors2.getOrderedExecutor("ui-traces-ordered-executor")
}
