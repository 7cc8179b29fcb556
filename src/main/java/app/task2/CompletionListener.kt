package app.task2

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/** A failed Play services task's listener (kind 5: the route map's place search): the failure is logged. */
class CompletionListener(private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.w(e, "task failed (kind %d)", kind)
    }
}
