package callbacks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The end of an in-app review flow ([kind] 14 for the feed's prompt, 21 for the redeem screens';
 * app.feed.MultiTypeCallback names it IndexedCallback and CompleteHandler): the review API tells
 * nothing of what the user did, so the app goes on as it was.
 */
class IndexedCallback(@JvmField val kind: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {}
}
