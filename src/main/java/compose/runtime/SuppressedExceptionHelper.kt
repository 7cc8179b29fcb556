/*
 * Attaches composition frames to a throwable as a suppressed i_2 at most once. It returns false
 * when one is already present, and true only when the provider gave non-empty frames. If the
 * provider throws, that throwable is added as suppressed instead and false is returned.
 */
package compose.runtime

import compose.runtime.i_2

object SuppressedExceptionHelper {

    fun addSuppressedFrames(originalThrowable: Throwable, compositionFrameProvider: () -> List<Any>): Boolean {
        val existingSuppressed = originalThrowable.suppressed.toList()
        var hadError = existingSuppressed.any { it is i_2 }
        if (hadError) return false

        val composeError = try {
            val frames = compositionFrameProvider()
            if (frames.isNotEmpty()) {
                hadError = true
                i_2(frames)
            } else null
        } catch (t: Throwable) {
            t

        }

        if (composeError != null) {
            originalThrowable.addSuppressed(composeError)
        }

        return hadError
    }
}
