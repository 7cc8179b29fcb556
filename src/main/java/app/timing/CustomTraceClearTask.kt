/*
 * Deletes rows from the diagnostics_custom_traces table of the cache manager's traces database,
 * choosing the where clause by mode. The delete runs while holding the owner's lock.
 */
package app.timing

import app.trace2.TracesDbHelperImpl

// mode 0 clears all custom traces, any other mode only the unfinished ones
class CustomTraceClearTask(
    val owner: DiagnosticsManager,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val manager = owner
                // CustomTraceTask starts traces under this same lock, so a clear cannot run in the
                // middle of a trace start.
                synchronized(manager.lock) {
                    val tracesDbHelper =
                        manager.cacheManager.tracesDbHelper as TracesDbHelperImpl
                    tracesDbHelper.database.delete("diagnostics_custom_traces", null, null)
                }
            }

            else -> {
                val manager = owner
                synchronized(manager.lock) {
                    val tracesDbHelper =
                        manager.cacheManager.tracesDbHelper as TracesDbHelperImpl
                    tracesDbHelper.database.delete("diagnostics_custom_traces", "duration = -1", null)
                }
            }
        }
    }
}
