package app.telsatro

import org.json.JSONObject
import app.support2.isMain
import app.support2.stackTrace
import app.support2.toJson

/**
 * Snapshots thread data
 */
class ThreadSnapshot(private val target: Thread, private val maxThreadSampleSize: Int) :
    (Int, Thread) -> JSONObject {

    /**
     * Index 0 and the target thread keep full stack traces. Every other thread is capped at
     * maxThreadSampleSize frames.
     */
    override operator fun invoke(index: Int, thread: Thread): JSONObject {
        // Ensure the first thread is not cropped
        val dontTruncate = index == 0
        return thread.toJson().apply {
            put("isMain", thread.isMain())

            // The target thread is not cropped either
            val dontTruncate = dontTruncate || thread == target
            val (threadData, filteredFrames) = thread.stackTrace(maxFrames = maxThreadSampleSize, dontTruncate = dontTruncate)

            put("stackTrace", threadData)
            put("droppedFrames", filteredFrames)
            put("isCrashing", thread == target)
        }
    }
}
