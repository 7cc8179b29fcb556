/*
 * Holds one notification row's binding and its adapter, whose target NotificationClickListener
 * casts to InboxFragment.
 */
package app.inbox

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding2
import app.bugreport3.ServiceAdapter

class NotificationViewHolder(
    val binding: ItemLayoutBinding2,
    val listener: ServiceAdapter
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_ITEM = 0
    }

}
