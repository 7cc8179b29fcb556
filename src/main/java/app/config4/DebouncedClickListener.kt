package app.config4

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private val action: () -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // Drops clicks within 1200 ms of when the last handled action finished.
        if (currentTime - lastClickTime < 1200) {
            return
        }
        action()
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
