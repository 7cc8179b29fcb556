/*
 * Chooses one of several file jobs by the integer type: reading JSON lines, writing JSON, running
 * an operation on selected directories or spans, storing a screenshot, fanning out over session
 * directories, batching hub logs, or appending one hub log. The selector usually picks the file or
 * files to act on, and the operation acts on them. Each branch casts both untyped fields to what
 * it needs, so type, selector and operation must be set as a matching trio; the secondary
 * constructors fix such trios. Most branches catch failures, log them and fall back to null, an
 * empty list or an initial value, while the screenshot branch rethrows as ReportException. doBatch
 * keeps its batching state in the SessionMetadata it is given, so that state carries across calls,
 * and it builds a type-10 FileOperation to append each entry.
 */
package app.storage.files

import android.net.Uri
import app.cache.CacheFileMapper
import app.errors.FileMissingException
import app.imaging.BitmapWriter
import app.logentry.ScreenshotLogEntry
import app.monitoring.AnalyticsFileFactory
import app.monitoring.ReportException
import app.monitoring.SRAnalytics
import app.support.Defaults
import app.hub.JsonSupplier
import app.support.SessionMetadata
import app.support2.existingFileOrNull
import app.support2.getResultOr
import app.support2.logError
import app.support2.tryCreateDirectories
import app.support2.tryDeleteFile
import com.instabug.library.util.TimeUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import org.json.JSONObject
import norlavo.SessionDirectory
import norlavo.NorlaVoDefaults
import norlavo.NorlaVoMetadata
import storage.paths.DiagnosticsLog
import kotlin.math.roundToInt

@Suppress("UNCHECKED_CAST")
class FileOperation(
    @JvmField val type: Int,
    @JvmField val selector: Any?,
    @JvmField val operation: Any?,
) : ThrowingFunction<Any?, Any?> {
    constructor(screenshot: ScreenshotLogEntry, writer: BitmapWriter) : this(6, screenshot, writer)

    constructor(ids: ArrayList<String>, operation: ThrowingFunction<*, *>) : this(8, ids, operation)

    constructor(jsonSupplier: JsonSupplier, fileName: String) : this(10, jsonSupplier, fileName)

    /**
     * With this pairing, type 7 runs NorlaVoDefaults.defaultConfig and then DirectoryTask(4) on
     * each session directory.
     */
    constructor() : this(7, NorlaVoDefaults.defaultConfig, DirectoryTask(4))

    fun readJsonFile(input: NamedFile): Any? {
        // The operation is cast and built outside runCatching, so a wrong type throws to the
        // caller; any later failure, a bad JSON line included, returns the initial value.
        val result = operation as JsonConvertible
        val initial = result.build()

        return runCatching {
            DiagnosticsLog.debug("[File Op] Reading JSON from file in parent directory $input")

            val read = (selector as SafeFunction<NamedFile, File?>).invoke(input)?.let { toReadFrom ->
                DiagnosticsLog.info("[File Op] Selected $toReadFrom for operations")

                toReadFrom.existingFileOrNull()?.let { fileToReadFrom ->
                    BufferedReader(InputStreamReader(fileToReadFrom.inputStream(), Charsets.UTF_8), 8 * 1024).use { fileReader ->
                        fileReader.lineSequence().forEach { line ->
                            result.writeTo(JSONObject(line))
                        }
                    }
                }
            }

            // read is null when the selector gave null or existingFileOrNull rejected the file; a
            // completed read yields Unit from use, so it is non-null.
            if (read == null) {
                DiagnosticsLog.warn("[File Op] Selected file for operations doesn't exist", LOG_TAG)
            }

            result.build()
        }.getResultOr(initial, DiagnosticsLog.formatMessage("[File Op] Error while Reading JSON from file"))
    }

    private fun writeJson(input: NamedFile) {
        runCatching {
            DiagnosticsLog.debug("[File Op] Writing JSON to file in parent directory $input")
            // The mapper's result is cast to File?, and a null ends the block before anything is
            // written.
            val fileToWriteTo = (selector as CacheFileMapper).invoke(input) as File? ?: run {
                DiagnosticsLog.warn("[File Op] Selected file doesn't exist", LOG_TAG)
                return@runCatching
            }
            DiagnosticsLog.info("[File Op] Selected $fileToWriteTo for operations")
            // outputStream opens without append, so the old contents are replaced by the JSON as
            // one UTF-8 string with no trailing newline; flush returns Unit, so only a rejected
            // file reaches the elvis branch.
            fileToWriteTo.existingFileOrNull()?.outputStream()?.use { stream ->
                val jsonBytes = (operation as JSONObject).toString().toByteArray(Charsets.UTF_8)
                stream.write(jsonBytes)
                stream.flush()
            } ?: run {
                DiagnosticsLog.warn("[File Op] Selected file doesn't exist", LOG_TAG)
                return@runCatching
            }
        }.logError(DiagnosticsLog.formatMessage("[File Op] Error while overwriting file."))
    }

    /**
     * A null selection and a null operation result both give null with the same warning;
     * exceptions are logged and also give null.
     */
    fun operateOnSpan(input: FileAttachment): Any? = runCatching {
        DiagnosticsLog.debug("[File Op] Operating on a span from parent $input")
        val toOperateOn = (selector as ChainedFunction<FileAttachment, NamedFile?>).invoke(input) ?: run {
            DiagnosticsLog.warn("[File Op] Span selector produced null or operation result is null", LOG_TAG)
            return@runCatching null
        }

        DiagnosticsLog.info("[File Op] Selected span directory $toOperateOn for operations")
        (operation as ThrowingFunction<NamedFile, Any?>).invoke(toOperateOn) ?: run {
            DiagnosticsLog.warn("[File Op] Span selector produced null or operation result is null", LOG_TAG)
            null
        }
    }.getResultOr(null, DiagnosticsLog.formatMessage("[File Op] Error while operating on span"))

    /**
     * Results keep the selector's list order; if any single file throws, every result is dropped
     * and an empty list comes back.
     */
    fun operateOnSpans(input: FileAttachment): List<Any?> = runCatching {
        DiagnosticsLog.debug("[File Op] Operating on multi spans from parent $input")
        val toOperateOn = (selector as Callback<FileAttachment, List<NamedFile>>).invoke(input)

        DiagnosticsLog.info("[File Op] Selected ${toOperateOn.size} spans for operations")
        (operation as ThrowingFunction<NamedFile, Any?>).let { op -> toOperateOn.map { nextFile -> op.invoke(nextFile) } }
    }.getResultOr(emptyList(), DiagnosticsLog.formatMessage("[File Op] Error while operating on multi spans"))

    override fun invoke(input: Any?): Any? {
        return when (type) {
            // Reads the selected file line by line as JSON
            0 -> readJsonFile(input as NamedFile)
            // Writes the JSON object to the selected file
            1 -> {
                writeJson(input as NamedFile)
                Unit
            }
            // Runs the operation on the selected directory
            2 -> (input as NamedFile).let { parent ->
                runCatching {
                    DiagnosticsLog.debug("[File Op] Operating on directory from parent $parent")
                    val toOperateOn = (selector as ThrowingOperation).invoke(parent) ?: run {
                        DiagnosticsLog.warn("[File Op] Directory selector produced null or operation result is null", LOG_TAG)
                        return@runCatching null
                    }

                    DiagnosticsLog.info("[File Op] Selected directory $toOperateOn for operations")
                    (operation as ThrowingFunction<NamedFile, Any?>).invoke(toOperateOn) ?: run {
                        DiagnosticsLog.warn("[File Op] Directory selector produced null or operation result is null", LOG_TAG)
                        null
                    }
                }.getResultOr(null, DiagnosticsLog.formatMessage("[File Op] Error while operating on directory"))
            }

            3 -> operateOnSpans(input as FileAttachment)
            4 -> operateOnSpan(input as FileAttachment)
            // Overwrites the selected file with the analytics JSON
            5 -> {
                overwriteFile(input as NamedFile)
                Unit
            }

            // Returns the stored screenshot's length in bytes; here failures are not swallowed but
            // thrown as ReportException.
            6 -> storeScreenshotToStorage(input as SessionDirectory)
            // Runs both operations on every session directory and returns their ids
            7 -> {
                val directories = input as List<SessionDirectory>
                // Every selector call finishes before any operation call starts; the ids are then
                // returned in input order.
                directories.forEach { (selector as ThrowingFunction<SessionDirectory, Any?>).invoke(it) }
                directories.forEach { (operation as ThrowingFunction<SessionDirectory, Any?>).invoke(it) }
                directories.map { it.sessionId }
            }
            // Builds session directories under the given parent from the id list
            8 -> {
                val parent = input as File
                // Each id becomes a SessionDirectory under the parent File; the operation's result
                // must be a List, or the cast throws.
                val sessions = (selector as ArrayList<String>).map { SessionDirectory(parent, it) }
                (operation as ThrowingFunction<List<SessionDirectory>, Any?>).invoke(sessions) as List<*>
            }

            9 -> {
                doBatch(input as NamedFile)
                Unit
            }

            else -> writeHubLog(input as NamedFile)
        }
    }

    /**
     * The two flags in config stand for work queued on the previous call: shouldDropOldest adds
     * Defaults.SCHEDULER, and shouldStartBatch adds a NorlaVoMetadata for batchName. Both run on
     * the directory before the append, after which the counters are updated and the flags
     * recomputed for the next call.
     */
    private fun doBatch(input: NamedFile) {
        val config = operation as SessionMetadata
        // startTime and defaultConfig are read once, so both thresholds below use the same limit.
        val startTime = config.prevStartTime
        val defaultConfig = config.defaultConfig
        kotlin.runCatching {
            DiagnosticsLog.debug("[File Op] Storing on batched directory $input")
            val defaultBatchOp = buildList<Any> {
                Defaults.SCHEDULER.takeIf { config.shouldDropOldest }?.let { add(it) }

                if (config.shouldStartBatch) {
                    add(NorlaVoMetadata(config.batchName, 2))
                }
            }

            val toStoreOn = input.existingFileOrNull()
            val stored = if (toStoreOn != null) {
                DiagnosticsLog.info("[File Op] Executing ${defaultBatchOp.size} batching ops")
                defaultBatchOp.forEach { nextOp ->
                    (nextOp as ThrowingFunction<NamedFile, Any?>).invoke(toStoreOn)
                }

                // Counters change only after every queued op ran without throwing; a throw leaves
                // the flags set, so the same ops run again on the next call.
                if (config.shouldDropOldest) {
                    config.shouldDropOldest = false
                    config.batchesCount--
                }

                if (config.shouldStartBatch) {
                    config.shouldStartBatch = false
                    config.batchesCount++
                    config.batchLogsCount = 0
                }

                // Appends to the current batch's file, since batchName changes only afterwards;
                // only a non-null append counts toward batchLogsCount.
                FileOperation(selector as JsonSupplier, "${config.batchName}.txt").writeHubLog(toStoreOn)?.let {
                    config.batchLogsCount += 1
                    val batches = config.batchesCount
                    val logs = config.batchLogsCount
                    // With a limit of 100 the threshold is (100 * 0.25).roundToInt() = 25: the
                    // 25th log in a batch turns shouldStartBatch on, and in the fifth batch also
                    // shouldDropOldest; with more than five batches, dropping is always flagged.
                    config.shouldDropOldest = (batches > 5) ||
                        (batches == 5 && logs >= (defaultConfig.getLimit(startTime).toInt() * 0.25f).roundToInt())
                    config.shouldStartBatch = config.batchLogsCount >= (defaultConfig.getLimit(startTime).toInt() * 0.25f).roundToInt()
                    if (config.shouldStartBatch) {
                        // The new batch is named after the current time in milliseconds, and the
                        // next call's NorlaVoMetadata and append use that name.
                        config.batchName = TimeUtils.currentTimeMillis().toString()
                    }
                }
            } else {
                null
            }

            // stored is null when the directory was rejected or writeHubLog returned null; the
            // warning changes no state.
            if (stored == null) {
                DiagnosticsLog.warn("[File Op] Input directory does not exists or writing op yielded null", LOG_TAG)
            }
        }.logError("[File Op] Failed to store on batched directory (Hub Op).")
    }

    /**
     * Appends the supplier's JSON plus a newline to the file named by operation inside input; when
     * existingFileOrNull gives null, nothing is written. A null JSON object writes nothing yet
     * still returns Unit, so doBatch counts it.
     */
    fun writeHubLog(input: NamedFile): Unit? = runCatching {
        val fileToLog = File(input, operation as String)
        DiagnosticsLog.debug("[File Op] Writing hub log on file $fileToLog")
        val toLogOn = fileToLog.existingFileOrNull() ?: run {
            DiagnosticsLog.warn("[File Op] File to write on does not exist", LOG_TAG)
            return@runCatching null
        }

        // true opens the file in append mode, so earlier lines stay.
        FileOutputStream(toLogOn, true).use { out ->
            val state = (selector as JsonSupplier).getJsonObject()
            if (state != null) {
                out.write(state.toString().toByteArray(Charsets.UTF_8))
                out.write('\n'.code)
            }
        }
        Unit
    }.getResultOr(null, "[File Op] Failed to write log on file (Hub Op).")

    /**
     * The bitmap goes to screenshots/<screenshotId> inside the session directory; any failure is
     * wrapped in ReportException with REPORT_CODE and REPORT_MSG.
     */
    private fun storeScreenshotToStorage(input: SessionDirectory): Long {
        val logEntry = selector as ScreenshotLogEntry
        val targetDir = NamedFile(input.getDirectory(), FILE_NAME)
        val targetFile = File(targetDir, logEntry.screenshotId)

        return runCatching {
            val parent = targetFile.parentFile
            if (parent != null) {
                if (!parent.exists()) parent.tryCreateDirectories()
                // Creation is tried once; this second check turns a failed creation into
                // FileMissingException.
                if (!parent.exists()) throw FileMissingException("$parent Doesn't exist.")
            }

            // The stream is opened, which creates the file, before the bitmap is checked, so a
            // null bitmap leaves an empty file and the method returns 0.
            val destinationStream = targetFile.outputStream().buffered()

            destinationStream.use { out ->
                val bitmap = logEntry.bitmap ?: return@use

                runCatching {
                    (operation as BitmapWriter).writeBitmap(bitmap, out)
                }.onFailure {
                    // The partial file is removed before the error is rethrown; the outer
                    // getOrElse then wraps it.
                    targetFile.tryDeleteFile()
                }.getOrThrow()
            }

            // Clears the bitmap from the entry once the stream is closed, whether or not one was
            // present.
            logEntry.bitmap = null

            if (targetFile.exists().not()) throw FileMissingException("$targetFile Doesn't exist.")

            Uri.fromFile(targetFile).path

            targetFile.length()
        }.getOrElse { throw ReportException(REPORT_CODE, REPORT_MSG, it) }
    }

    /**
     * outputStream truncates the selected file even when toJson gives null; in that case use
     * returns null too, so the missing-file warning is also logged.
     */
    private fun overwriteFile(input: NamedFile) {
        runCatching {
            DiagnosticsLog.debug("[File Op] Overwriting file in parent directory $input")
            val fileToOverwrite = (selector as AnalyticsFileFactory).invoke(input)
            DiagnosticsLog.info("[File Op] Selected $fileToOverwrite for operations")
            fileToOverwrite.existingFileOrNull()?.outputStream()?.use { out ->
                val sr = operation as SRAnalytics
                val json = sr.toJson()
                json?.let { it.toString().toByteArray().also { bytes -> out.write(bytes) } }
            } ?: run {
                DiagnosticsLog.warn("[File Op] Selected file doesn't exist", LOG_TAG)
            }
        }.logError(DiagnosticsLog.formatMessage("[File Op] Error while overwriting file."))
    }

    /**
     * FILE_NAME names the screenshot subdirectory; LOG_TAG is passed with each warning.
     */
    companion object {
        private const val FILE_NAME = "screenshots"
        private const val REPORT_CODE = "553"
        private const val REPORT_MSG = "Failed to store SR screenshot."
        private const val LOG_TAG = "SDK-Core"
    }
}
