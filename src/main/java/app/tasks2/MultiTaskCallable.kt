/*
 * Runs one of twelve kinds of background work behind a single Callable: the integer taskType picks
 * a branch, and the untyped payload is the input. Both values are fixed at construction. call()
 * casts payload to whatever its branch expects, so a mismatched pair fails with a
 * ClassCastException only when the task runs. The branches range from plain pass-throughs and
 * bitmap work to a settings request against a URL, building numbered screenshot steps from files
 * on disk, recording a non-fatal error with table trimming and a state snapshot, checking for an
 * earlier crash marker, and shutting down a data hub's stores.
 */
package app.tasks2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log

import com.google.android.gms.internal.measurement.r4_2

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.Future

import app.core6.AppDispatcher
import crashcore.CrashReporter
import crashfiles.FileStore
import crashsettings.SettingsClient
import crashsettings.SettingsController
import crashsettings.SettingsRequestData
import database.DatabaseHelper
import dbcursor.CursorHolder
import dbcursor.QueryArg
import decoding.BitmapStreamDecoder
import storage.paths.DiagnosticsLog
import app.executor.MonitoredExecutor
import app.executor.Outcome
import executors.OutcomeQueue
import fileutil.FileListUtils
import app.locale2.FileSizeUtils
import app.camera2.MultiTypeHandler
import app.core7.CrashConfig
import app.core7.NonFatalFilter
import app.feedback2.ObjectHolder
import app.hub.DataStoreHandler
import app.hub.HubStoreConfig
import app.hub.StoreShutdownAction
import imaging.BitmapUtils
import logging.Logger2
import app.model.ViewNode
import nonfatalservice.NonFatalServiceLocator
import app.core4.PipelineHolder
import app.task2.Producer
import app.support2.CrashReportingUtils
import reporting.getOrReportError
import reporting.tryDeleteRecursively
import rensafen.RensaFenSource
import app.di2.ServiceLocator
import statecollection.StateCollector
import tasks.TaskFactory
import threading.ThreadGuard
import visualsteps.VisualStep

/**
 * taskType selects the branch in call(): values 0 to 10 each have their own case, and any other
 * value falls through to the hub shutdown branch, which expects a HubStoreConfig payload.
 */
class MultiTaskCallable(
    @JvmField val payload: Any?,
    @JvmField val taskType: Int
) : Callable<Any?> {

    /**
     * Builds a type-1 task whose payload is value, so call() passes that string to
     * TaskFactory.create; the factory argument is not kept.
     */
    constructor(factory: TaskFactory, value: String) : this(value, 1)

    @Throws(Exception::class)
    override fun call(): Any? {
        // Each branch returns its own result type, which is why the Callable is typed Any?;
        // callers must know which taskType they submitted to cast the result back.
        when (taskType) {
            0 -> {
                // The payload is only cast and returned unchanged, so this branch just checks the
                // type at call time.
                val touchedView = payload as TouchedView

                return touchedView
            }
            1 -> {
                val str = payload as String

                // The string payload is forwarded as is, so any validation of it happens inside
                // TaskFactory.create.
                return TaskFactory.create(str)
            }
            2 -> {
                val pair = payload as PipelineHolder

                // The holder's target must be a SettingsController whose client and requestData
                // have the cast types; otherwise the branch throws before any request is built.
                val dataPoint = pair.target as SettingsController
                val client = dataPoint.client as SettingsClient
                val appSettingsData = dataPoint.requestData as SettingsRequestData

                val url = client.url

                // The thread check runs before the request object exists, so a call from the wrong
                // thread fails without touching the network.
                ThreadGuard.checkBackgroundThread()
                val request: DatabaseHelper
                val paramsMessage: String
                val verbose: Boolean
                // Building the request and its log messages is separated from executing it; an
                // IOException in either try block is logged and turns into a null result rather
                // than an exception for the caller.
                try {
                    val queryParams = SettingsClient.queryParamsFor(appSettingsData)
                    request = DatabaseHelper(url, queryParams)
                    request.setHeader("User-Agent", "Crashlytics Android SDK/20.0.2")
                    request.setHeader("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN")
                    // The fixed headers are set first and the request data's headers are applied
                    // afterwards, so anything applyHeaders sets on the same name is applied last.
                    SettingsClient.applyHeaders(request, appSettingsData)
                    val requestMessage = "Requesting settings from " + url
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", requestMessage, null)
                    }
                    paramsMessage = "Settings query params were: " + queryParams
                    // The verbose flag is computed inside the first try so the second block can
                    // decide whether to log the query parameters without rebuilding them.
                    verbose = Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
                } catch (e: IOException) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e)
                    return null
                }

                try {
                    if (verbose) {
                        Log.v("FirebaseCrashlytics", paramsMessage, null)
                    }
                    // The parsed response is the branch's result; a null here is indistinguishable
                    // from the failure cases above.
                    return client.parseResponse(request.execute())
                } catch (e: IOException) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e)
                    return null
                }
            }
            3 -> {
                // The descriptor is returned as is, and a null payload is allowed by the nullable
                // cast.
                return payload as AssetFileDescriptor?
            }
            4 -> {
                // The cast only checks the payload type; the steps and screenshot files come from
                // ServiceLocator, not from the payload.
                payload as RensaFenSource

                val result: ArrayList<VisualStep>
                result = ArrayList<VisualStep>()

                val viewHierarchy = ServiceLocator.getOriginalCaptor().getSteps()

                val list2: ArrayList<File>
                // When there is no steps directory, the file list is empty, so every step finds no
                // screenshot and the result stays empty.
                val file = ServiceLocator.getConfigurationManager().getStepsDirectory()
                if (file != null) {
                    list2 = FileListUtils.listFiles(file)
                } else list2 = ArrayList<File>()

                // number is the step number shown to the user: it starts at 1 and rises by one for
                // each added step and for each step whose matched screenshot file no longer
                // exists. For example, a step with a readable file gets 1, a next step whose file
                // is missing pushes the counter to 3, and the step after that gets 3.
                var number = 1
                for (i in viewHierarchy) {
                    val id = i.screenshotId
                    if (id != null) {
                        // Only the prefix of the id up to the index FileSizeUtils returns is
                        // matched against file paths, so several files sharing that prefix all
                        // count as candidates.
                        val substring = id.substring(0, FileSizeUtils.nameEndIndex(id))
                        val j = list2.iterator()
                        var pathToScreenshot: String? = null
                        // Only the first screenshot whose path contains the id is used
                        while (j.hasNext()) {
                            val file = j.next()
                            if (file.getPath().contains(substring)) {
                                pathToScreenshot = file.getPath()
                                break
                            }
                        }
                        if (pathToScreenshot != null) {
                            val screenshotFile = File(pathToScreenshot)
                            val exists = screenshotFile.exists()
                            // A missing file still consumes a number, so the numbering keeps a gap
                            // where that step would have been.
                            if (!exists && i.screenshotId != null) {
                                number = number.plus(1)
                            }
                            // A step is added only when it has both a screenshot and an id and the
                            // file exists; steps without a matching file are skipped without
                            // consuming a number.
                            if (i.screenshot != null && i.screenshotId != null && exists) {
                                val result1 =
                                    CrashConfig.readBytes(pathToScreenshot)
                                // When the read result's flag is false, the step is dropped and
                                // number is not advanced.
                                if (result1.a) {
                                    val encodedFile = result1.b as ByteArray
                                    // The decoder works on a copy of the bytes, so the array
                                    // returned by readBytes is left untouched.
                                    val byteArrCopy = Arrays.copyOf(
                                        encodedFile,
                                        encodedFile.size
                                    )
                                    val options = BitmapFactory.Options()
                                    // A sample size of 2 halves each dimension, so a 1080x1920
                                    // screenshot decodes as a 540x960 bitmap and uses about a
                                    // quarter of the memory.
                                    options.inSampleSize = 2
                                    // decodeByteArray returns null for bytes it cannot decode, and
                                    // the step is still added with a null bitmap in that case.
                                    val decodedByteArray = BitmapFactory.decodeByteArray(
                                        byteArrCopy,
                                        0,
                                        byteArrCopy.size,
                                        options
                                    )
                                    val viewClass = i.viewName
                                    val text = i.screenshotId
                                    val path = pathToScreenshot
                                    // Every occurrence of _e in the path is removed, so
                                    // /steps/a_e.png is stored as /steps/a.png even though the
                                    // bitmap came from the original path.
                                    val screenshotPath = path.replace("_e", "")
                                    val node = VisualStep().apply {
                                        this.number = number
                                        this.viewName = viewClass
                                        this.screenshotId = text
                                        this.screenshotPath = screenshotPath
                                        this.bitmap = decodedByteArray
                                    }
                                    result.add(node)
                                    number = number.plus(1)
                                }
                            }
                        }
                    }
                }

                return result
            }
            5 -> {
                val event = payload as ViewNode

                // When there is no sync state or reporting is disabled, nothing is stored and the
                // branch still returns true.
                val syncState = NonFatalServiceLocator.getSyncState()
                if (syncState != null) {
                    val settings = syncState.settings
                    if (settings.enabled) {
                        // An event matching the ignore list is only logged; no row or file is
                        // written for it.
                        if (NonFatalFilter.isIgnored(event, settings.ignoreList as HashSet<*>)) {
                            Logger2.verbose(
                                "IBG-Core",
                                "NonFatal " + event.exceptionType + " - " + event.fileName + " was ignored"
                            )
                        } else {
                            val syncContext = syncState.syncContext
                            val limits = syncContext.settings
                            val occurrenceStore = syncContext.occurrenceStore
                            val nonFatalStore = syncContext.nonFatalStore

                            // Look for an already stored non-fatal with the same signature
                            var nonFatalId = -1L
                            if (nonFatalStore.database != null) {
                                val args = ArrayList<QueryArg>()
                                val exceptionType = event.exceptionType
                                if (exceptionType != null) {
                                    // The arguments are added in the same order as the
                                    // placeholders in the selection below, and a null field adds
                                    // no argument.
                                    args.add(QueryArg(exceptionType, true))
                                }
                                val declaringClass = event.declaringClass
                                if (declaringClass != null) {
                                    args.add(QueryArg(declaringClass, true))
                                }
                                val fileName = event.fileName
                                if (fileName != null) {
                                    args.add(QueryArg(fileName, true))
                                }
                                val methodName = event.methodName
                                if (methodName != null) {
                                    args.add(QueryArg(methodName, true))
                                }
                                val lineNumber = event.lineNumber
                                // The line number is bound as text, so it has to match the stored
                                // value's string form.
                                args.add(QueryArg(lineNumber.toString(), true))
                                var cursorHolder: CursorHolder? = null
                                try {
                                    cursorHolder = nonFatalStore.database.query(
                                        "non_fatal",
                                        arrayOf("id"),
                                        "exception_type = ? and declaring_class = ? and file_name = ? and method_name = ? and line_number = ?",
                                        args
                                    )
                                    if (cursorHolder != null) {
                                        val rawCursor = cursorHolder.cursor
                                        // Only the first matching row's id is used when several
                                        // rows share the same signature.
                                        if (rawCursor.moveToFirst()) {
                                            nonFatalId = cursorHolder.getLong(rawCursor.getColumnIndex("id"))
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger2.error("IBG-Core", "Something went wrong while retrieving non-fatal id", e)
                                } finally {
                                    // The cursor is closed in finally, so a failed query or read
                                    // does not leave it open.
                                    cursorHolder?.close()
                                }
                            }

                            // A new row is inserted only when no matching one was found; a
                            // repeated error reuses the existing id and skips the trimming below.
                            if (nonFatalId == -1L) {
                                val nonFatalDb = nonFatalStore.database
                                if (nonFatalDb != null) {
                                    nonFatalId = try {
                                        val values = r4_2(6)
                                        val eventId = event.id
                                        // An event id of -1 is not written, so the row gets its id
                                        // from the insert instead.
                                        if (eventId != -1L) {
                                            values.v("id", eventId, true)
                                        }
                                        val exceptionType = event.exceptionType
                                        if (exceptionType != null) {
                                            values.w("exception_type", exceptionType, true)
                                        }
                                        val declaringClass = event.declaringClass
                                        if (declaringClass != null) {
                                            values.w("declaring_class", declaringClass, true)
                                        }
                                        val fileName = event.fileName
                                        if (fileName != null) {
                                            values.w("file_name", fileName, true)
                                        }
                                        val methodName = event.methodName
                                        if (methodName != null) {
                                            values.w("method_name", methodName, true)
                                        }
                                        values.u("line_number", event.lineNumber, true)
                                        values.w("message", event.message, true)
                                        val stackTrace = event.stackTrace
                                        if (stackTrace != null) {
                                            values.w("stackTrace", stackTrace, true)
                                        }
                                        values.u("priority", event.priority, true)
                                        // The insert runs through the store's executor, and a null
                                        // result is mapped to -1 so a failed insert is treated
                                        // like any other failure.
                                        val insertedId = (nonFatalDb.executor as MonitoredExecutor)
                                            .execute(MultiTypeHandler(10, nonFatalDb, values)) as Long?
                                        insertedId ?: -1L
                                    } catch (e: Exception) {
                                        Logger2.error("IBG-Core", "Something went wrong while inserting non-fatal", e)
                                        -1L
                                    }
                                }
                                // Without a valid id there is nothing to attach an occurrence to,
                                // so the branch ends here and still reports true.
                                if (nonFatalId == -1L) {
                                    return true
                                }

                                // Trim the table to its limit, dropping non-priority entries first
                                val limit = limits.maxNonFatals
                                var idsToRemove: ArrayList<Long>? = null
                                if (nonFatalDb != null) {
                                    val allNonFatals = nonFatalStore.getAllNonFatals()
                                    // When the table holds more rows than maxNonFatals allows, the
                                    // surplus is chosen for removal; with a limit of 3 and 5 rows,
                                    // 2 ids are removed.
                                    if (allNonFatals.size > limit) {
                                        val excess = allNonFatals.size - limit
                                        val removable = ArrayList<Long>()
                                        val iterator = allNonFatals.iterator()
                                        // First pass: entries whose priority is not 1 are taken in
                                        // list order and removed from allNonFatals, stopping once
                                        // enough ids are collected.
                                        while (iterator.hasNext() && removable.size < excess) {
                                            val candidate = iterator.next() as ViewNode
                                            if (candidate.priority != 1) {
                                                removable.add(candidate.id)
                                                iterator.remove()
                                            }
                                        }
                                        var index = 0
                                        // Second pass: if too few non-priority entries existed,
                                        // the remaining entries, which all have priority 1, are
                                        // taken from the front of the list. In the example, one
                                        // low-priority row plus the first priority row make up the
                                        // 2.
                                        while (removable.size < excess) {
                                            removable.add((allNonFatals[index] as ViewNode).id)
                                            index++
                                        }
                                        idsToRemove = removable
                                    }
                                }

                                if (idsToRemove != null) {
                                    for (removedId in idsToRemove) {
                                        // State files are looked up before the rows are deleted,
                                        // because the occurrence rows are the only place their
                                        // paths are kept.
                                        var stateFiles: Array<String?>? = null
                                        if (occurrenceStore.database != null) {
                                            var cursorHolder: CursorHolder? = null
                                            try {
                                                val args = ArrayList<QueryArg>()
                                                args.add(QueryArg(removedId.toString(), true))
                                                cursorHolder = occurrenceStore.database.query(
                                                    "non_fatal_occurrence",
                                                    arrayOf("state_file"),
                                                    "non_fatal_id = ?",
                                                    args
                                                )
                                                if (cursorHolder != null) {
                                                    val rawCursor = cursorHolder.cursor
                                                    if (rawCursor.moveToFirst()) {
                                                        val files = arrayOfNulls<String>(rawCursor.count)
                                                        var position = 0
                                                        // The cursor is known to be on its first row here,
                                                        // so the do-while reads every row into the array in
                                                        // order.
                                                        do {
                                                            files[position] = cursorHolder.getString(
                                                                rawCursor.getColumnIndexOrThrow("state_file")
                                                            )
                                                            position++
                                                        } while (rawCursor.moveToNext())
                                                        stateFiles = files
                                                    }
                                                    cursorHolder.close()
                                                }
                                            } catch (e: Exception) {
                                                // A failed lookup discards any paths already read,
                                                // so no files are deleted for that id.
                                                stateFiles = null
                                                Logger2.error(
                                                    "IBG-Core",
                                                    "Something went wrong while getting non fatal state files",
                                                    e
                                                )
                                            } finally {
                                                if (cursorHolder != null && !cursorHolder.cursor.isClosed) {
                                                    cursorHolder.close()
                                                }
                                            }
                                        }
                                        if (stateFiles != null) {
                                            for (stateFile in stateFiles) {
                                                val uri = Uri.parse(stateFile)
                                                if (uri != null) {
                                                    try {
                                                        if (uri.path != null) {
                                                            // Each state file path is turned back into a file
                                                            // path and deleted; a failed delete is logged and
                                                            // the loop moves on to the next file.
                                                            File(uri.path).delete()
                                                        }
                                                    } catch (e: Exception) {
                                                        Logger2.error("IBG-Core", "Error while deleting ANR state file", e)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                if (nonFatalDb != null && idsToRemove != null) {
                                    try {
                                        // All deletions run in one transaction so the table is
                                        // trimmed as a whole; an exception skips
                                        // setTransactionSuccessful and is logged.
                                        nonFatalDb.beginTransaction()
                                        for (removedId in idsToRemove) {
                                            nonFatalDb.delete(
                                                "non_fatal",
                                                "id = ?",
                                                Collections.singletonList(QueryArg(removedId.toString(), true))
                                            )
                                        }
                                        nonFatalDb.setTransactionSuccessful()
                                        nonFatalDb.endTransaction()
                                    } catch (e: Exception) {
                                        Logger2.error("IBG-Core", "Something went wrong while trimming non-fatal table", e)
                                    }
                                }
                            }

                            // From here on the error has a row id, either existing or new, and a
                            // new occurrence may be recorded for it.
                            if (nonFatalId != -1L) {
                                // count stays -1 when the query fails or returns no rows, and -1
                                // is always below the limit, so a snapshot is then attempted.
                                var count = -1
                                if (occurrenceStore.database != null) {
                                    val args = ArrayList<QueryArg>()
                                    args.add(QueryArg(nonFatalId.toString(), true))
                                    var cursorHolder: CursorHolder? = null
                                    try {
                                        cursorHolder = occurrenceStore.database.query(
                                            "non_fatal_occurrence",
                                            null,
                                            "non_fatal_id = ?",
                                            args
                                        )
                                        if (cursorHolder != null) {
                                            val rawCursor = cursorHolder.cursor
                                            if (rawCursor.moveToFirst()) {
                                                // Every matching occurrence is fetched only to read
                                                // how many there are; the column values are not
                                                // used.
                                                count = rawCursor.count
                                            }
                                        }
                                    } catch (e: Exception) {
                                        Logger2.error(
                                            "IBG-Core",
                                            "Something went wrong while retrieving occurrences count",
                                            e
                                        )
                                    } finally {
                                        try {
                                            cursorHolder?.close()
                                        } catch (e: Exception) {
                                            Logger2.error("IBG-Core", "Cursor not closed", e)
                                        }
                                    }
                                }

                                // A state snapshot is attached only while the occurrence limit isn't reached
                                if (count < limits.maxOccurrences) {
                                    // The application context is read while holding a lock on the
                                    // NonFatalServiceLocator class, and a null context means no
                                    // snapshot and no occurrence row.
                                    val context: Context? = synchronized(NonFatalServiceLocator::class.java) {
                                        AppDispatcher.getAppContext()
                                    }
                                    var stateFile: File? = null
                                    if (context != null) {
                                        // The snapshot is collected and serialized before any file
                                        // exists, and its name uses the current time so each
                                        // occurrence gets its own file.
                                        val appState = StateCollector(context).collect()
                                        val pathSeparator = File.pathSeparator
                                        val file = File(
                                            context.filesDir.absolutePath + pathSeparator +
                                                "non_fatal_state" + pathSeparator +
                                                System.currentTimeMillis() + ".txt"
                                        )
                                        try {
                                            // If writing or resolving throws, stateFile stays null
                                            // and the occurrence is not recorded; the exception is
                                            // only printed.
                                            val uri = MultiTypeHandler(16, file, appState.serialize()).resolve(context) as Uri?
                                            appState.uri = uri
                                            stateFile = file
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    if (stateFile != null) {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        val stateUri = stateFile.toURI().toString()
                                        val occurrenceDb = occurrenceStore.database
                                        // inserted becomes true only when the executor returns a
                                        // row id other than -1; a null result counts as failure.
                                        var inserted = false
                                        if (occurrenceDb != null) {
                                            try {
                                                val values = r4_2(6)
                                                // The occurrence row links the state file and the
                                                // time of the report to the error's id.
                                                values.v("non_fatal_id", nonFatalId, true)
                                                if (stateUri != null) {
                                                    values.w("state_file", stateUri, true)
                                                }
                                                values.v("reported_at", currentTimeMillis, true)
                                                val rowId = (occurrenceDb.executor as MonitoredExecutor)
                                                    .execute(ObjectHolder(9, occurrenceDb, values, false)) as Long?
                                                if ((rowId ?: -1L) != -1L) {
                                                    inserted = true
                                                }
                                            } catch (e: Exception) {
                                                Logger2.error(
                                                    "IBG-Core",
                                                    "Something went wrong while inserting non-fatal occurrence",
                                                    e
                                                )
                                            }
                                        }
                                        // When the row could not be stored, the snapshot file is
                                        // deleted so no file remains without a row pointing to it.
                                        if (!inserted) {
                                            stateFile.delete()
                                        }
                                    }
                                }
                                Logger2.debug("IBG-Core", event.exceptionType + " has been reported")
                            } else {
                                Logger2.warn("IBG-Core", "Something went wrong! NonFatal not reported!!")
                            }
                        }
                    }
                }
                // The branch returns true whether the error was stored, ignored or skipped;
                // failures show up only in the logs.
                return true
            }
            6 -> {
                val bitmap = payload as Bitmap?

                val blurredBitmap = BitmapUtils.blur(bitmap, 24.0f, 24.0f)

                return blurredBitmap
            }
            7 -> {
                val crashReporter = payload as CrashReporter

                val controller = crashReporter.controller

                // The thread check runs before any file is touched.
                ThreadGuard.checkDiskThread()
                val crashMarker = controller.crashMarker
                val fileStore = crashMarker.fileStore as FileStore
                val markerName = crashMarker.fileName as String

                // The marker file lives under the file store's root directory, and its presence
                // alone makes the result true.
                val result = if (!File(fileStore.rootDir as File, markerName).exists()) {
                    val sessionId = controller.getCurrentSessionId()
                    // Without a marker, the result is true only when there is a current session id
                    // and the native component reports crash data for it; a null session id gives
                    // false.
                    sessionId != null && controller.nativeComponent.hasCrashDataForSession(sessionId)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Found previous crash marker.", null)
                    }
                    // The marker is deleted once it has been seen, so a second call returns true
                    // only if there is native crash data for the session.
                    val markerStore = crashMarker.fileStore as FileStore
                    File(markerStore.rootDir as File, markerName).delete()
                    true
                }

                return result
            }
            8 -> {
                // The stream payload is passed straight to the decoder together with a null second
                // argument, and the decoder's result is returned.
                return BitmapStreamDecoder.decode(payload as ByteArrayInputStream?, null)
            }
            9 -> {
                val producer = payload as Producer
                // Any Throwable from the producer, including Errors, is caught so the executing
                // thread survives; the caller gets null.
                return try {
                    producer.run()
                } catch (e: Throwable) {
                    CrashReportingUtils.reportError(e)
                    // An OutOfMemoryError is reported twice: once as a general error and once
                    // through the dedicated out-of-memory report.
                    if (e is OutOfMemoryError) {
                        CrashReportingUtils.reportOutOfMemory(e)
                    }
                    null
                }
            }
            10 -> {
                val queueHolder = payload as OutcomeQueue
                // The head of the queue is only peeked, not removed; an empty queue makes
                // requireNotNull throw an IllegalArgumentException.
                val outcome = requireNotNull(queueHolder.queue.peek()) as Outcome

                return outcome.compute()
            }
            else -> {
                // Any other taskType lands here and expects a HubStoreConfig; a null config makes
                // store!! throw inside runCatching, which hands the failure to getOrReportError
                // with false.
                val store = payload as HubStoreConfig?

                return runCatching {
                    DiagnosticsLog.info("[Hub] Controller is being shutdown.", "IBG-Core")
                    DiagnosticsLog.verbose("[Hub] Delegating shutdown command to registered stores ...", "IBG-Core")

                    val stores = store!!.stores as Iterable<DataStoreHandler>
                    val shutdownFutureList = ArrayList<Any?>()
                    val it = stores.iterator()
                    while (it.hasNext()) {
                        val handler = it.next()

                        // Every store's shutdown is submitted before any result is awaited, so the
                        // stores can shut down at the same time instead of one after another.
                        val shutdownFuture = handler.submit(StoreShutdownAction(handler, 1))
                        shutdownFutureList.add(shutdownFuture)
                    }

                    // Waiting on each future makes sure every store has finished before the
                    // directory goes; a failed shutdown throws out of get() and skips the deletion
                    // below.
                    for (future in shutdownFutureList) {
                        (future as Future<*>).get()
                    }

                    DiagnosticsLog.verbose("[Hub] Deleting entire hub directory ...", "IBG-Core")

                    val file = (store.hubDirectory)

                    // The hub directory is deleted recursively only when it is set, and the field
                    // is cleared afterwards so the deleted directory is no longer referenced.
                    file?.let(::tryDeleteRecursively)
                    store.hubDirectory = null

                    // true marks a completed shutdown; any exception thrown in the block above is
                    // captured by runCatching and handed to getOrReportError along with false and
                    // the error message.
                    true
                }.getOrReportError(false, "[Hub] Error while shutting down data hub.")
            }
        }
    }
}
