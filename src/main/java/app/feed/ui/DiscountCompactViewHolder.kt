/*
 * Hands the whole row to the DiscountCompactItem view held in binding.content, passing the feed
 * item, this holder's listener and true; the cast fails if content is another view type.
 */
package app.feed.ui

import app.binding.ModalItemBinding
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.listItem.DiscountCompactItem

class DiscountCompactViewHolder(
    private val binding: ModalItemBinding, private val listener: FeedActionListener
) : BindableViewHolder(binding.root) {

    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        (binding.content as DiscountCompactItem).bind(item, listener, true)
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
