/*
 * Holds the pieces shared by the custom trace tasks: a CustomTracesManager reused through a weak
 * cache under the key CacheManager, the io executor, and the lock object those tasks synchronize
 * on.
 */
package app.timing

import app.executor.ExecutorProvider
import app.trace2.CustomTracesManager
import traces.TracesManagerProvider
import java.lang.ref.WeakReference
import java.util.concurrent.ThreadPoolExecutor

class DiagnosticsManager {
    val cacheManager: CustomTracesManager = synchronized(TracesManagerProvider) {
        var created: CustomTracesManager? = null
        val weakReference = TracesManagerProvider.weakCache["CacheManager"]
        val value = weakReference?.get()
        val condition = value as? CustomTracesManager
        // A new manager is created and cached when the entry is missing, has been collected, or
        // holds another type.
        if (condition == null) {
            created = CustomTracesManager()
            TracesManagerProvider.weakCache["CacheManager"] = WeakReference<CustomTracesManager>(created)
        }
        condition ?: created!!
    }
    val executor: ThreadPoolExecutor = synchronized(TracesManagerProvider) {
        ExecutorProvider.getInstance().ioExecutor
    }
    val lock: Any = Any()
}
