/*
 * Routes each observed value into an InboxFragment, with the action chosen by the type code given
 * at construction. Code 2 stores an Int on MainActivity, 0 sets the refresh spinner, 1 toggles the
 * empty frame, and any other code takes the notification list. The value is cast without checks,
 * so it must match the code or the cast throws.
 */
package app.inbox

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.inbox.models.Notification

class InboxObserver(
    private val owner: InboxFragment,
    private val type: Int
) : (Any?) -> Unit {



    override fun invoke(value: Any?) {
        when(type) {
            2 -> {
                val badgeCountNf = (value as Int)
                // A detached fragment has no activity, so the value is dropped then.
                owner.activity?.let {
                    (it as MainActivity).inboxId = badgeCountNf
                }
            }
            0 -> {

                val isLoading = value as Boolean
                (owner.binding.icon as SwipeRefreshLayout).isRefreshing = isLoading
            }
            1 -> {
                val isEmpty = value as Boolean
                // GONE rather than INVISIBLE, so the frame takes no space while items exist.
                owner.binding.frame.visibility = if (isEmpty) View.VISIBLE else View.GONE
            }
            else -> {
                val list = value as List<Notification>

                // The toolbar badge shows only while the list is non-empty, and only when toolbarUpdater
                // is set.
                owner.toolbarUpdater?.let {
                    // INVISIBLE keeps the button's toolbar slot even when hidden.
                    it.activity.binding.toolbarBinding.deleteAllButton.visibility =
                        if (list.isEmpty()) View.INVISIBLE else View.VISIBLE
                }

                owner.mAdapter.submitList(list)
            }
        }

    }

}
