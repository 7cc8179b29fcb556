package core.task

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

/**
 * Encapsulates the parameters needed for a log flush task.
 * Holds the executor and the log file provider, and keeps the context only as a weak reference.
 */
class LogFlushParams(
    val executor: Executor,
    val loggingFileProvider: LogFileProvider,
    context: Context?
) {
    /**
     * Held weakly so the task does not keep the Context alive; once collected, LogFlusher skips
     * dispatch.
     */
    val contextRef: WeakReference<Context?> = WeakReference(context)
}
