/*
 * Binds the empty-feed placeholder by hiding its card content; the FeedItem is cast but none of
 * its fields are read.
 */
package app.feed.ui

import android.view.View
import androidx.cardview.widget.CardView
import app.binding.ModalItemBinding
import app.feed.BindableViewHolder
import com.torlarel.app.listItem.EmptyItem
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class EmptyFeedHolder(
    private val binding: ModalItemBinding
) : BindableViewHolder(binding.root as EmptyItem) {
    override fun bind(data: Any) {
        data as FeedItem
        val content = binding.content as CardView
        content.visibility = View.GONE
    }
}
