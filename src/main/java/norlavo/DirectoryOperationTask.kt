/*
 * Runs an operation on the current session's directory when called; with kind 0 it passes the bare
 * directory, and with other kinds it wraps the directory and session id together.
 */
package norlavo

import app.storage.files.ThrowingFunction
import app.monitoring.ReportException
import java.util.concurrent.Callable

class DirectoryOperationTask(
    val sessionDirectory: SessionDirectory2,
    val operation: ThrowingFunction,
    val kind: Int
) : Callable<Any?> {
    
    @Throws(ReportException::class)
    override fun call(): Any? {
        return when (kind) {
            0 -> sessionDirectory.currentSessionDirectory()?.let { operation.invoke(it) }
            else -> {
                val currentSessionId = sessionDirectory.currentSessionId
                val currentSessionDirectory = currentSessionId?.let { sessionDirectory.currentSessionDirectory() }
                // A missing session id skips the directory lookup, and then either missing value
                // makes the call return null without invoking the operation.
                if (currentSessionId == null || currentSessionDirectory == null) null 
                else SessionDirectory(currentSessionDirectory, currentSessionId).let { operation.invoke(it) }
            }
        }
    }
}
