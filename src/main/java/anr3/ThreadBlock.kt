package anr3

import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

/** A block of text which represents the content of a single thread */
class ThreadBlock(val threadBlock: String) {

    /**
     * Lazy, so the regex runs at most once per block. If find() matched nothing, group(1) throws
     * IllegalStateException, which isMainThread catches.
     */
    private val attrsMatcher: Matcher by lazy {
        // '.' stops at line breaks, so the greedy capture runs to the last quote on the line
        // containing group=.
        val attrsPattern = Pattern.compile("group=\"(.*)\"")

        attrsPattern.matcher(threadBlock).also { it.find() }
    }

    companion object {
        /**
         * Formats thread data from the block into a structured string
         *
         * @param maxFrames Maximum number of frames to output.
         * @param header Custom text string to output prior to the frames output
         * @return A pair of string (data) and number of dropped frames
         */
        fun ThreadBlock.buildStackTrace(maxFrames: Int = Integer.MAX_VALUE, header: String? = null): Pair<String, Int> {
            var threadFrames = 0

            val stackTraceBuilder = StringBuilder().apply {
                if (header != null) {
                    appendLine(header)
                }
            }

            // Lazy pipeline: for each line, onEach counts it before filter tests it. So
            // threadFrames ends as the total line count, while only the first maxFrames lines are
            // appended.
            val stackTrace = sequence {
                // First line contains attributes (such as group name, thread name, priority),
                // the frames follow it
                for (frame in threadBlock.lineSequence().drop(1)) {
                    // A block ending in a newline yields a final empty line, which is also counted
                    // and kept as a frame.
                    yield("$frame\n" to frame)
                }
            }.onEach {
                threadFrames++
            }.filter {
                threadFrames <= maxFrames
            }

            stackTrace.forEach {
                stackTraceBuilder.append(it.first)
            }

            // Example: 10 frames with maxFrames 4 appends 4 and reports 6 dropped. With the
            // default maxFrames this is negative, and the return clamps it to 0.
            val numTruncatedFrames = threadFrames - maxFrames

            return stackTraceBuilder.toString() to (if (numTruncatedFrames > 0) { numTruncatedFrames } else { 0 })
        }
    }

    fun toJson() = JSONObject().apply {
        // Every attribute group is optional, so group(n) returns null for an absent attribute; the
        // ?.let calls skip those keys.
        val matcher = Pattern.compile("^\"(.*)\"(?: daemon)*(?: prio=(\\d+))*(?: tid=(\\d+))*(?: ([a-zA-Z]+))*(?: .*)*")
            .matcher(threadBlock).also { it.find() }
        // group() throws if find() failed; the catch leaves whatever keys were already put.
        try {
            // The thread identifier can be found in the ident attribute `tid`
            matcher.group(1)?.let { put("threadName", it) }
            // A non-numeric tid or prio is left out rather than failing.
            matcher.group(3)?.let { it.toLongOrNull()?.let { t -> put("threadId", t) } }
            matcher.group(2)?.let { it.toIntOrNull()?.let { p -> put("threadPriority", p) } }
            matcher.group(4)?.let { put("threadState", it) }
        } catch (exc: Throwable) {
        }

        val groupPattern = Pattern.compile("group=\"(.*)\"")
        val groupMatcher = groupPattern.matcher(threadBlock).also { it.find() }
        try {
            val group = groupMatcher.group(1)?.let { JSONObject().apply {
                    put("name", it)
                }
            }
            put("threadGroup", group)
        } catch (exc: Throwable) {
        }
    }

    val isMainThread: Boolean
        get() = try {
            // Thread.getName() returns name without group (like AsyncTask #1)
            // so we test with the value of the group attribute instead
            attrsMatcher.group(1)?.equals("main", true) ?: false
        } catch (exc: Throwable) {
            // A block with no group attribute is never treated as the main thread.
            false
        }
}
