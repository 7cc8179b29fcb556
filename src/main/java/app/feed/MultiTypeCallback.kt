package app.feed

import app.comments.CommentsAdapter
import app.probe.ProbeHolder
import callbacks.IndexedCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.CommentData
import comments.CommentActionListener
import java.util.Objects

/**
 * Shared callback object of the in-app review prompts (the feed's, [kind] 0; the redeem screens', 8)
 * and of a deleted comment's row (11); [kind] selects the behaviour where one interface serves
 * several call sites. Its library kinds (CameraX, datatransport, Firebase and messaging internals)
 * and two bodies no caller builds (a MainActivity's insets, the location settings' resolution)
 * stand verbatim in MultiTypeCallbackLibraryKinds.kt, out of the build.
 */
class MultiTypeCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val data: Any?,
) : OnCompleteListener<ReviewInfo>, CommentActionListener {

    override fun onComplete(task: Task<ReviewInfo>) {
        when (kind) {
            0 -> {
                val client = target as ReviewManager
                val fragment = data as DiscountListFragment
                // Only a successful task carries review details. Failure is logged, and the flow
                // is not launched.
                if (task.isSuccessful()) {
                    val info = task.getResult() as ReviewInfo
                    // requireActivity throws if the fragment is no longer attached.
                    val flow = client.launchReviewFlow(fragment.requireActivity(), info)
                    flow.addOnCompleteListener(IndexedCallback(14))
                } else {
                    ProbeHolder.logError()
                    task.getException()
                }
            }
            else -> {
                val client = target as ReviewManager
                val activity = data as MainActivity
                if (task.isSuccessful()) {
                    val flow = client.launchReviewFlow(activity, task.getResult() as ReviewInfo)
                    flow.addOnCompleteListener(IndexedCallback(21))
                } else {
                    Objects.toString(task.getException())
                    ProbeHolder.logError()
                }
            }
        }
    }

    /** Kind 11: the user's own comment is deleted on the server, and its row leaves the list. */
    override fun onCommentDeleted() {
        val adapter = target as CommentsAdapter
        adapter.comments?.remove(data as CommentData)
        adapter.notifyDataSetChanged()
    }
}
