/*
 * Supplies the lazily created executor for CyreViaComponents: a named single-thread executor from
 * PoolProvider, so submitted work runs one task at a time.
 */
package app.cyrevia

import com.instabug.library.util.threading.PoolProvider
import java.util.concurrent.Executor

object CyreViaExecutorProvider : () -> Executor {
    override fun invoke(): Executor = PoolProvider.getSingleThreadExecutor("ui-traces-ordered-executor")
}
