/*
 * Builds crash storage paths under a given base directory and offers a suspending pointer helper
 * that keeps reading main-pass events until one qualifies, then returns that event's first change.
 */
package app.support2

import pointerinput.EventPass
import pointerinput.PointerChange
import pointerinput.PointerEventAwaiter
import pointerinput.PointerEventBatch
import java.io.File

object CrashFiles {

    @JvmStatic
    fun getCrashesDirectory(context: File): File {
        // Only forms the path and creates nothing on disk. For example, a base of /data/x gives
        // /data/x/crashes.
        return File(
            "${context.absolutePath}${File.separator}crashes"
        )
    }

    @JvmStatic
    fun getSessionDirectory(context: File, sessionId: String): File {
        // The session folder nests inside the crashes folder, for example
        // /data/x/crashes/<sessionId>, with sessionId used exactly as given.
        return File("${getCrashesDirectory(context).absolutePath}${File.separator}$sessionId")
    }

    // Waits for an event whose flags match 0x42 and in which every change passes the press check
    @JvmStatic
    suspend fun PointerEventAwaiter.awaitFirstComplete(): PointerChange {
        var event: PointerEventBatch
        // The loop ends only when at least one bit of 0x42 is set in the flags and every change is
        // unconsumed, was not pressed before and is pressed now.
        do {
            event = awaitEvent(EventPass.Main)
        } while (!((event.flags and 0x42) != 0 && event.changes.all { item ->
                !item.isConsumed() && !item.previousPressed && item.pressed
            }))
        return event.changes[0]
    }

}
