/*
 * Handles a tap on one notification row, with the action chosen by the type code. Code 0 asks to
 * delete the notification, and any other code marks it read and opens its feature. In both cases
 * the holder's listener target must be an InboxFragment.
 */
package app.inbox

import android.view.View
import androidx.lifecycle.viewModelScope
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.inbox.models.Notification
import com.torlarel.app.model.Feature
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.feedback2.ObjectHolder
import kotlinx.coroutines.launch

class NotificationClickListener(
    private val viewHolder: NotificationViewHolder,
    private val notification: Notification,
    private val type: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val inboxFragment = viewHolder.listener.target as InboxFragment
                // The fragment and notification go to the dialog wrapped with 18 in an
                // ObjectHolder.
                DialogHelper.showDeleteDialog(false, inboxFragment.context, ObjectHolder<Any>(
                    18, inboxFragment, notification
                ))
            }
            else -> {
                (viewHolder.binding.overlayView as View).visibility = View.INVISIBLE
                // The overlay and flag change first, so the row looks read before the stored state
                // updates.
                notification.read = true
                val inboxFragment = viewHolder.listener.target as InboxFragment
                inboxFragment.activity?.let {
                    (it as MainActivity).navigateToFeature(Feature(notification), ButtonPriority.SECONDARY)
                }
                val viewModel = inboxFragment.viewModel
                val id = notification.id
                // markAsRead runs in viewModelScope, so navigation does not wait for it, and
                // clearing the view model cancels it.
                viewModel.viewModelScope.launch { viewModel.markAsRead(id) }
            }
        }
    }
}
