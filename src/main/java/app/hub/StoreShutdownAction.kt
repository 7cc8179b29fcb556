/*
 * Runs one of two shutdown steps on a DataStoreHandler and returns true on success or false if a
 * step threw. Mode 0 only clears the store's directory. Any other mode first runs the handler's
 * executor state as a log file task, then clears the directory, and finally drops it so the
 * handler's later file operations are skipped.
 */
package app.hub

import app.storage.files.FileSelector
import app.storage.files.LogFileTask
import app.support2.getOrDefault
import app.tracing.CoreLogger
import kotlin.jvm.functions.Function0

class StoreShutdownAction(
    private val hub: DataStoreHandler,
    private val mode: Int
) : Function0<Object> {

    override fun invoke(): Object {
        return when (mode) {
            0 -> {
                var result =
                    kotlin.runCatching {
                        CoreLogger.debug("[Hub] Cleansing " + hub.label + " data store")
                        hub.clearDirectory()
                        true
                    }

                // An exception from the clear becomes false.
                result.getOrDefault(
                    defaultValue = false,
                    message = "[Hub] Error while cleansing " + hub.label + " data store."
                ) as Object
            }

            else -> {
                var result =
                    kotlin.runCatching {
                        CoreLogger.debug("[Hub] Shutting down " + hub.label + " data store")
                        // If directory is already null, operate logs and returns null instead of
                        // throwing, so the shutdown continues.
                        hub.operate(LogFileTask(hub.executor, 3), FileSelector(0))
                        hub.clearDirectory()
                        hub.directory = null
                        true
                    }

                // The directory is dropped even when a step throws, so a failed shutdown still
                // leaves the handler with no directory.
                if (result.isFailure) {
                    hub.directory = null
                }

                result.getOrDefault(
                    defaultValue = false,
                    message = "[Hub] Error while shutting down " + hub.label + " data store."
                ) as Object
            }
        }
    }
}
