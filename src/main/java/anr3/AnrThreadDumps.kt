package anr3

import app.coroutine2.LineReaderCoroutine
import app.coroutine2.ScopedCoroutineTask
import common.LineTransform
import di.factory.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject
import sequences.SequenceOps
import java.io.File
import java.io.InputStream

internal object AnrThreadDumps {
    /**
     * The key and its default; with true, an unset preference counts as available.
     */
    val availabilityEntry = "bg_anr_availability" to true

    /**
     * Returns main anr directory.
     * - This file isn't guaranteed to exist, so you might need to create it.
     *
     * @param sdkCacheDir: sdk cache directory
     *
     * @return reference to the anr directory.
     */
    fun getAnrDirectory(sdkCacheDir: File): File {
        // The path is only built here; nothing is created on disk.
        val directory = File("${sdkCacheDir.absolutePath}${File.separator}bg_anr")
        return directory
    }

    /**
     * Creates the anr directory and the anr trace file if they don't exist and returns the trace file
     *
     * @param anrDirectory: sdk cache directory
     *
     * @return reference to the anr trace file.
     */
    @Suppress("MagicNumber")
    fun createTraceFile(anrDirectory: File): File {
        // The argument is treated as the cache root, so the file ends up at
        // <arg>/bg_anr/trace-bl.txt.
        var anrDir = getAnrDirectory(sdkCacheDir = anrDirectory)
        if (!anrDir.exists()) {
            // The mkdirs result is ignored; if it fails, createNewFile below throws IOException.
            anrDir.mkdirs()
        }
        var traceFile = File("${anrDir.absolutePath}${File.separator}trace-bl.txt")
        if (!traceFile.exists()) {
            // Returns false if the file appeared meanwhile, which is fine.
            traceFile.createNewFile()
        }

        return traceFile
    }


    /**
     * Parses an input thread dump InputStream into a pair
     * - The first element of the pair is a JSONObject that contains
     *      "thread": the main thread data
     *      "error": contains four fields
     *          - name: Error name and description
     *          - exception: The exception that caused the freeze
     *          - stackTrace: main thread call stack trace
     *          - location: The location in the application that caused the freeze if possible
     *      "droppedThreads": number of threads dropped while parsing
     *      "terminatedThreads": number of terminated threads skipped while parsing
     * - The second element is a JSONArray of objects holding a "thread" object each:
     *          - additional thread data
     *          - isMain, isCrashing
     *          - stackTrace: thread call stack trace
     *          - droppedFrames: number of stack trace frames dropped while parsing
     *
     * @param threadDump: the thread dump to parse
     * @param exception: underlying exception causing freeze
     *
     * @return pair containing the anr json object and the threads json array
     */
    @Suppress("ComplexMethod", "LongMethod", "NestedBlockDepth")
    internal fun parseThreadDump(threadDump: InputStream, exception: String):
            Pair<JSONObject, JSONArray> {

        // Both caps pass through the limiter, so they can come out lower than 200 threads and 100
        // frames.
        val maxThreads = ServiceLocator.getLimitConfigs().limiter.applyLimit(200).toInt()
        val maxFrames = ServiceLocator.getLimitConfigs().limiter.applyLimit(100).toInt()
        val threadsArrayJSON = JSONArray()
        val anrJSON = JSONObject()
        // Until the main thread is seen, one slot stays free for it. With 200, at most 199 other
        // threads come first, then up to 200.
        var maxLastIgnored = maxThreads - 1
        val threadBlocks = SequenceOps.wrap(sequence(LineReaderCoroutine(threadDump, LineTransform(24))))
            .filter(ThreadSectionFilter)
            .map(ThreadBlockMapper)
        var dumpThreads = 0
        var terminatedCount = 0
        var reachedMainThread = false
        threadBlocks.forEach { threadBlock ->

            dumpThreads++
            val isMain = threadBlock.isMainThread && !reachedMainThread

            val matcher = threadBlock.attrsMatcher
            // Group 4 is read as the thread state. A missing group or a failed match counts as not
            // terminated.
            val terminated = try {
                with(matcher.group(4)) {
                    this?.equals(Thread.State.TERMINATED.name, true) ?: false
                }
            } catch (t: Throwable) {
                false
            }

            // A terminated main thread is still kept, so the error entry is never lost.
            if (terminated && !isMain) {
                terminatedCount++
                return@forEach
            }
            if (!isMain) {
                if (reachedMainThread) {
                    maxLastIgnored = maxThreads
                }
                // Threads over the cap are skipped here and counted later as dropped.
                if (threadsArrayJSON.length() >= maxLastIgnored) {
                    return@forEach
                }
            }
            val json = JSONObject()
            val threadJSON = threadBlock.toJson()
            val (frames, droppedFrames) = threadBlock.buildStackTrace(maxFrames)
            threadJSON.apply {
                // reachedMainThread is still false here, so this equals isMain.
                put("isMain", threadBlock.isMainThread && !reachedMainThread)
                put("isCrashing", false)
                put("stackTrace", frames)
                put("droppedFrames", droppedFrames)
            }
            json.put("thread", threadJSON)

            threadsArrayJSON.put(json)

            if (isMain) {
                reachedMainThread = true
                // A fresh object without the isMain, stackTrace and droppedFrames fields added
                // above.
                val threadJSON = threadBlock.toJson()
                anrJSON.put("thread", threadJSON)
                val errorObject = JSONObject()
                errorObject.put("name", "ANRError: Application Not Responding for at least 5000 ms.")
                errorObject.put("exception", exception)
                errorObject.put(
                    "stackTrace",
                    threadBlock.buildStackTrace(exception = exception).first
                )
                // Only the second value of the first pair produced is used.
                var location = sequence(ScopedCoroutineTask(threadBlock, 2)).firstOrNull()?.second
                // A location without "file:line" gets a line suffix: "Native Method" becomes
                // "Native Method:-2", anything else gets ":-1".
                if (location != null &&
                    !location.matches("(.*):(.*)".toRegex())) {
                    val lineNumber = if (location.equals("Native Method", true)) {
                        -2
                    } else {
                        -1
                    }
                    location += ":$lineNumber"
                }
                // With no location, the key is left out.
                if (location != null) errorObject.put("location", location)
                anrJSON.put("error", errorObject)
            }
        }

        // Example: 250 blocks, 10 terminated, 200 kept gives 40 dropped. With no main thread,
        // anrJSON has no "thread" or "error" entry.
        val droppedThreads = dumpThreads - terminatedCount - threadsArrayJSON.length()
        anrJSON.put("droppedThreads", droppedThreads)
        anrJSON.put("terminatedThreads", terminatedCount)
        return anrJSON to threadsArrayJSON
    }

}
