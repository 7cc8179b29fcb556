package app.telsatro

import com.instabug.commons.threading.isMainThread

/**
 * Matches threads while parsing
 */
class ThreadFilter(private val target: Thread, private val source: Source) : (Thread) -> Boolean {

    enum class Source {

        // Matches Main or Crashing thread
        FULL_REPORT,

        // Matches Crashing thread only
        CRASHING_THREAD
    }

    /**
     * FULL_REPORT also accepts the main thread when it differs from target. CRASHING_THREAD
     * accepts target only, by equality.
     */
    override fun invoke(thread: Thread): Boolean =
        when (source) {
            Source.FULL_REPORT -> {
                thread.isMainThread || thread == target
            }
            Source.CRASHING_THREAD -> {
                thread == target
            }
        }
}
