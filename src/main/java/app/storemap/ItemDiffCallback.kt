/*
 * Compares list items for DiffUtil, with kind fixing the item type: 0 for places, 1 for contacts
 * and any other value for notifications.
 */
package app.storemap

import androidx.recyclerview.widget.DiffUtil
import app.contacts.ContactData
import com.torlarel.app.inbox.models.Notification
import com.torlarel.app.store.models.Place

internal class ItemDiffCallback(private val kind: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Items of another type than kind expects make these casts throw a ClassCastException.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as Place) == newItem as Place
            1 -> oldItem as ContactData == newItem as ContactData
            else -> oldItem as Notification == newItem as Notification
        }
    }

    /**
     * Matching ids mark the same row, and only then does DiffUtil ask areContentsTheSame whether
     * it must rebind that row.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as Place).id == (newItem as Place).id
            1 -> (oldItem as ContactData).contactId == (newItem as ContactData).contactId
            else -> (oldItem as Notification).id == (newItem as Notification).id
        }
    }
}
