/*
 * Binds a feed row that shows the element's entries in a nested RecyclerView. Each bind builds a
 * fresh StoreAdapter and a layout manager that can't scroll, while the divider decoration is added
 * only once and kept across rebinds.
 */
package app.feed.ui

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.binding.CollectionItemBinding
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.storemap.StoreAdapter

/*
    - Feed item that shows the element's entries in a nested list
 */
class OptionBoxViewHolder(
    private val binding: CollectionItemBinding,
    private val listener: FeedActionListener?,
    private val withVerticalPadding: Boolean
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        val feedItem = item as FeedItem
        // With the flag set, 16dp padding goes on all four sides; with it off, the row's existing
        // padding is left as is.
        if (withVerticalPadding) {
            val verticalPadding = itemView.context.resources.getDimension(R.dimen.padding_16dp)
                .toInt()
            binding.root.setPadding(
                verticalPadding, verticalPadding,
                verticalPadding, verticalPadding
            )
        }
        binding.root.setBackgroundResource(R.drawable.button_item_background_white)
        binding.recycler.let {
            val adapter = StoreAdapter(feedItem.element, listener!!)
            val divider = DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL).apply { setDrawable(itemView.context.getDrawable(R.drawable.divider2)!!) }
            // Checking the count first keeps a recycled row from gaining one more divider on each
            // bind.
            if (it.itemDecorationCount == 0) it.addItemDecoration(divider)
            // The nested list is laid out in full by the outer feed
            val linearLayoutManager = object : LinearLayoutManager(binding.root.context) {
                override fun canScrollVertically(): Boolean = false
            }
            // A zero change duration makes updates in the nested list show at once instead of
            // animating.
            it.itemAnimator?.changeDuration = 0L
            it.layoutManager = linearLayoutManager
            it.adapter = adapter
        }
    }
}
