package core.task

import android.text.format.DateUtils
import app.core6.CaptureState
import app.core6.TaggedHandler
import app.core3.MultiHelper
import app.locale2.FileSizeUtils
import app.logging2.LoggingSettingsManager
import app.support2.ChatIntents
import java.io.File

/**
 * Writes buffered log output to the current log file.
 * 1. Starts a new log file when the current one is not from today or has reached its size limit.
 * 2. Hands the log file and the buffered logs to MultiHelper.
 * 3. Trims the log directory when it has grown beyond its size limit.
 */
class LogFlusher(
    private val owner: LogFlushParams,
    private val forceSend: Boolean,
    private val logsStringBuilder: StringBuilder
) : Runnable {

    /**
     * The buffer is cleared only after a log file and a live context are both available; otherwise
     * it is kept for a later run.
     */
    override fun run() {
        // Logging is disabled: drop the buffered logs without touching any file
        if (TaggedHandler.getInstance().target == CaptureState.DISABLED) {
            logsStringBuilder.setLength(0)
            return
        }
        val fileProvider = owner.loggingFileProvider
        val logFile = synchronized(fileProvider) {
            if (fileProvider.logFile != null) {
                var logsDir: File? = null
                // Re-enters the monitor already held, which JVM locks allow.
                synchronized(fileProvider) {
                    if (fileProvider.logsDirectory == null) {
                        fileProvider.initLogsDirectory()
                    }
                    logsDir = fileProvider.logsDirectory
                }
                val currentLogFile = fileProvider.logFile
                // Today's file is kept until it reaches the size limit (5000 without settings); a
                // missing or older file is replaced only when the directory is known.
                if (currentLogFile != null && DateUtils.isToday(ChatIntents.getFileTimestamp(currentLogFile))) {
                    val settings = LoggingSettingsManager.getInstance().settings
                    val maxLogSize = settings?.maxLogFileSize ?: 5000L
                    if (FileSizeUtils.sizeOf(currentLogFile) >= maxLogSize) {
                        fileProvider.logFile = ChatIntents.createTimestampedTxtFile(logsDir)
                    }
                } else if (logsDir != null) {
                    fileProvider.logFile = LogFileProvider.createLogFile(logsDir!!)
                }
            } else {
                // Only prepares the directory, so logFile may still be null here.
                fileProvider.initLogsDirectory()
            }
            fileProvider.logFile
        }
        val context = owner.contextRef.get()
        if (logFile != null && context != null) {
            // Hand the log file and the buffered logs to MultiHelper
            val helper = MultiHelper(logFile, logsStringBuilder.toString(), forceSend)
            helper.execute(context)
            // Clear the accumulated logs after dispatching
            logsStringBuilder.setLength(0)
            synchronized(fileProvider) {
                if (fileProvider.logsDirectory == null) {
                    fileProvider.initLogsDirectory()
                }
                val logsDir = fileProvider.logsDirectory
                // Check if the directory has grown beyond the maximum allowed size
                val shouldCleanup = when {
                    logsDir != null -> {
                        val settings = LoggingSettingsManager.getInstance().settings
                        val maxDirSize = settings?.maxLogsDirectorySize ?: 20000L
                        FileSizeUtils.sizeOf(logsDir) >= maxDirSize
                    }
                    else -> false
                }
                if (shouldCleanup) {
                    // Deletes one file per flush, so a directory far over the limit shrinks over
                    // several runs.
                    ChatIntents.deleteOldestFile(logsDir!!)
                }
            }
        }
    }
}
