/*
 * Wraps single file operations as ThrowingFunction jobs: creating or deleting a file chosen from a
 * directory, appending a log entry as one JSON line to a session's logs file, reading a
 * directory's batch files back into a shared JSONArray, and deleting a batch directory while
 * resetting a SessionState. LogFileTask writes one JSON object per line with a trailing newline,
 * the layout ReadLogsTask relies on when it parses each line separately. Most tasks log and
 * swallow errors; LogFileTask rethrows them as a ReportException.
 */
package app.storage.files

import app.cache.CacheFileMapper
import app.hub.SessionState
import app.logentry.LogEntry
import app.monitoring.ReportException
import app.support2.existingFileOrNull
import app.support2.getOrLogError
import app.support2.logResultOnError
import app.support2.missingFileOrNull
import app.support2.tryCreateDirectories
import app.support2.tryCreateFile
import app.support2.tryDeleteFile
import app.support2.tryDeleteRecursively
import com.instabug.library.util.TimeUtils
import exceptions.FileMissingException
import common.MultiTypeHandler
import org.json.JSONArray
import org.json.JSONObject
import norlavo.SessionDirectory
import storage.paths.DiagnosticsLog
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays

/**
 * Asks the selector which file to use within the given directory and creates it; the selection is
 * cast unchecked to File, and whenever the chain ends in null the "already exists" error is
 * logged.
 */
class CreateFileTask(private val selector: FileSelector) : ThrowingFunction {
    override operator fun invoke(p1: Any?): Any? {
        val dir = p1 as NamedFile
        runCatching {
            DiagnosticsLog.logDebug("[File Op] Creating new file in parent directory $dir")
            (selector.invoke(dir) as File?)?.let { file ->
                DiagnosticsLog.logVerbose("[File Op] Selected file $file for operations")
                file.missingFileOrNull()?.tryCreateFile()
            } ?: DiagnosticsLog.logError("[File Op] Selected file already exists", "IBG-Core")
        }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while creating new file."))
        return Unit
    }
}

/**
 * Maps the directory to a file through the CacheFileMapper and deletes it only if it exists;
 * errors are logged and Unit is returned either way.
 */
class DeleteFileTask(private val mapper: CacheFileMapper) : ThrowingFunction {
    override operator fun invoke(p1: Any?): Any? {
        val dir = p1 as NamedFile
        runCatching {
            DiagnosticsLog.logDebug("[File Op] Deleting file in parent directory $dir")
            (mapper.invoke(dir) as File?)?.existingFileOrNull()?.tryDeleteFile()
        }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while deleting file."))
        return Unit
    }
}

class LogFileTask(val log: LogEntry) : ThrowingFunction {
    override fun invoke(p1: Any?): Any? {
        val session = p1 as SessionDirectory
        // A null JSON form means nothing is written and 0 is returned.
        val logsJson = (log.toJson() ?: return 0).toString()

        // toByteArray encodes as UTF-8, so the count returned below is in bytes, not characters.
        val input = logsJson.toByteArray()

        return runCatching {
            // Get/create directories/files
            val file = session.logsFile()

            file.parentFile?.let {
                if (!it.exists()) {
                    it.tryCreateDirectories()
                }
            }

            if (!file.exists()) {
                file.tryCreateFile()
            }

            val fileExists = file.existingFileOrNull()
                ?: throw FileMissingException("${session.logsFile()} Doesn't exist.")

            saveToFile(fileExists, input)

            // The result also counts the appended newline: a 7-byte JSON line returns 8.
            return@runCatching input.size + 1
        }.onFailure {
            // Write failures are rethrown as a ReportException with code 551 rather than returned.
            throw ReportException("551", "Failed to write SR log.", it)
        }.getOrThrow()
    }

    private fun saveToFile(fileExists: File, data: ByteArray) {
        // Append mode keeps earlier entries, and the newline ends each record so ReadLogsTask can
        // parse the file line by line.
        FileOutputStream(fileExists, true).use {
            it.write(data)
            it.write('\n'.code)
        }
    }
}

/**
 * Appends into the JSONArray held by the handler, changing it in place, and returns that same
 * array.
 */
internal class ReadLogsTask(
    private val handler: MultiTypeHandler,
) : ThrowingFunction {

    override operator fun invoke(p1: Any?): Any? {
        val dir = p1 as NamedFile
        val logs = handler.value as JSONArray
        return runCatching {
            // Since we're dealing with normal jsons (not compressed), we can parse the file line by line to get the batchedLogs
            DiagnosticsLog.logDebug("[File Op] Reading batched logs from directory $dir")
            val existingDir = dir.existingFileOrNull()
            val files = existingDir?.listFiles()
            DiagnosticsLog.logVerbose("[File Op] Found ${files?.size ?: 0} batch files")
            if (files != null) {
                if (files.size > 1) {
                    // Batches are read in order of the text after their last underscore, compared
                    // as strings.
                    Arrays.sort(files, compareBy<File> { it.name.split("_").lastOrNull() })
                }

                files.asSequence().map {
                    it.bufferedReader()
                }.forEach {
                    // useLines closes each reader once its lines are consumed; every line must be
                    // a complete JSON object, and a bad line stops reading while entries already
                    // put stay in the array.
                    it.useLines { batchedLogsSequence ->
                        batchedLogsSequence.forEach { json ->
                            logs.put(JSONObject(json))
                        }
                    }
                }
            } else {
                DiagnosticsLog.logError("[File Op] Input director does not exist", "IBG-Core")
            }
            return@runCatching logs
        }.getOrLogError(logs, "[File Op] Failed to read batched logs (Hub Op).")
    }
}

/**
 * Deletes the directory recursively, then resets the session to not pending, active, zero attempts
 * and errors, and a fresh startTime in milliseconds as a string.
 */
internal class DeleteBatchDirTask(val session: SessionState) : ThrowingFunction {

    override operator fun invoke(p1: Any?): Any? {
        val dir = p1 as NamedFile
        DiagnosticsLog.logDebug("[File Op] Deleting batched directory in $dir")
        runCatching {
            // The reset runs after tryDeleteRecursively without checking its result; a missing
            // directory only logs a warning and leaves the session unchanged.
            dir.existingFileOrNull()?.run {
                tryDeleteRecursively()
                with(session) {
                    pending = false
                    active = true
                    attempts = 0
                    errors = 0
                    startTime = TimeUtils.currentTimeMillis().toString()
                }
            } ?: DiagnosticsLog.logWarning("[File Op] Directory doesn't exists", "IBG-Core")
        }.logResultOnError("[File Op] Failed to delete batched directory (Hub Op).")
        return Unit
    }
}
