/*
 * Runs file work for a single logs store, choosing its sub-directory, label and dispatcher key
 * from mode. Mode 0 uses the IBG logs names and mode 1 uses the network logs names. Background
 * tasks are queued on the keyed dispatcher under storeName, so every task for one store shares a
 * key. The file operations act on directory only while it is set. Once directory is null they are
 * skipped, and operate then logs a warning and returns null.
 */
package app.hub

import app.core7.CrashConfig
import app.dispatch7.FunctionCallable
import app.executor.KeyedExecutorService
import app.operations.StoreOperation
import app.storage.files.ChainedFunction
import app.storage.files.DirectoryResolver
import app.storage.files.DirectoryTask
import app.storage.files.FileOperation
import app.storage.files.FileSelector
import app.storage.files.LogFileTask
import app.storage.files.SpanCollector
import app.storage.files.ThrowingFunction
import app.storage.files.ThrowingOperation
import app.tasks2.FunctionRunnable
import app.tracing.CoreLogger
import java.util.concurrent.FutureTask

class DataStoreHandler(
    val dispatcher: KeyedExecutorService,
    val executor: SessionState,
    val mode: Int
) {

    /**
     * Stays null until a caller assigns it, and StoreShutdownAction sets it back to null when the
     * store shuts down.
     */
    var directory: OldHubDirectories? = null
    /**
     * Computed again on each read; for example, mode 1 gives the network key name.
     */
    val storeName: String
        get() {
            return when (mode) {
                0 -> "dh-ibg-logs-store-exec"
                else -> "dh-network-logs-store-exec"
            }
        }
    val directorySelector: ThrowingOperation
    val label: String

    /**
     * Each branch sets label and directorySelector together, so both vals receive exactly one
     * value.
     */
    init {
        directorySelector = when (mode) {
            1 -> {
                label = "Network logs"
                LogsDirectorySelector(1)
            }

            else -> {
                label = "IBG logs"
                LogsDirectorySelector(0)
            }
        }
    }

    /**
     * The inner FileOperation pairs the resolved logs sub-directory with the operation, the outer
     * one adds span, and the result is executed against the current directory.
     */
    fun operate(operation: ThrowingFunction, span: ChainedFunction): Any? {
        return directory?.let {
            FileOperation(
                4,
                span,
                FileOperation(
                    2,
                    DirectoryResolver(directorySelector),
                    operation
                )
            ).execute(it)
        }
            ?: kotlin.run {
                // This branch runs both when directory is null and when execute returns null, so a
                // null result does not tell the two cases apart.
                CoreLogger.warn("Operations directory is null (shutdown) or operation exec yielded null", "IBG-Core")
                null
            }
    }

    /**
     * Fire-and-forget; the caller gets no result back.
     */
    fun execute(task: () -> Any) {
        dispatcher.execute(FunctionRunnable(task, 3), storeName)
    }

    /**
     * Wraps the store operation in a LogFileTask and sends it through operate, so the same null
     * and warning rules apply.
     */
    fun execute(operation: StoreOperation, span: ChainedFunction): Any? {
        return operate(LogFileTask(operation, 4), span)
    }

    /**
     * Unlike execute, this returns the future, so the caller can wait for the task's result.
     */
    fun submit(task: () -> Any): FutureTask<*> {
        return dispatcher.submit(storeName, FunctionCallable(task, 1))
    }

    /**
     * Passes directorySelector directly instead of through DirectoryResolver, and calls perform
     * rather than execute; it does nothing when directory is null.
     */
    fun clearDirectory() {
        directory?.let {
            FileOperation(
                3,
                SpanCollector(1),
                FileOperation(
                    2,
                    directorySelector,
                    DirectoryTask(1)
                )
            ).perform(it)
        }
    }

    /**
     * Mode 0 checks the INSTABUG_LOGS key and every other mode checks NETWORK_LOGS; clearLogs runs
     * only when register returns true.
     */
    fun clearIfEnabled() {
        when (mode) {
            0 -> {
                if (CrashConfig.register("INSTABUG_LOGS")) {
                    clearLogs()
                }
            }

            else -> {
                if (CrashConfig.register("NETWORK_LOGS")) {
                    clearLogs()
                }
            }
        }
    }

    /**
     * Silently does nothing when directory is null; the result of execute is discarded.
     */
    fun clearLogs() {
        directory?.let {
            FileOperation(
                4,
                FileSelector(0),
                FileOperation(
                    2,
                    directorySelector,
                    DirectoryTask(2)
                )
            ).execute(it)
        }
    }

}
