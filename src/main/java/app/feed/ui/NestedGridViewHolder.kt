/*
 * Shows an item's components as a six-column grid inside one feed row, using a nested
 * DiscountsFeedAdapter built once per holder from the same listeners and services. Each bind
 * clears the old decorations and submits the components. It then installs a fresh
 * GridLayoutManager with a SpanSizeLookup, followed by a divider decoration and a spacing
 * decoration.
 */
package app.feed.ui

import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import app.api.RtServices
import app.listeners.FeedItemListener
import app.binding.CollectionItemBinding
import app.config4.FeedDividerDecoration
import app.feed.BindableViewHolder
import app.feed.DiscountsFeedAdapter
import app.feed.FeedActionListener
import app.location.LocationManager2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class NestedGridViewHolder(
    private val binding: CollectionItemBinding,
    listener: FeedActionListener,
    feedItemListener: FeedItemListener,
    locationManager: LocationManager2,
    rtService: RtServices,
    actionButton: Button?
) : BindableViewHolder(binding.root) {

    val adapter = DiscountsFeedAdapter(
        feedItemListener, listener, locationManager, rtService, enabled = true, actionButton = actionButton
    )

    init {
        binding.recycler.adapter = adapter
    }

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        val context = binding.root.context
        binding.root.setBackgroundResource(R.drawable.button_item_background_white)
        binding.recycler.run {
            // Clear decorations left over from a previous bind of this recycled view
            for (i in itemDecorationCount - 1 downTo 0) {
                // Removing from the highest index down means no removal shifts an index that is
                // still to be visited.
                removeItemDecorationAt(i)
            }
            // The inner list does not scroll on its own; it moves with the outer feed.
            isNestedScrollingEnabled = false
        }
        adapter.submitList(item.element.components)
        binding.root.clipToOutline = true
        // Span sizes from the lookup count out of 6, so a size of 3 fills half a row and a size of
        // 2 fills a third.
        val layoutManager = GridLayoutManager(context, 6).apply {
            spanSizeLookup =
                SpanSizeLookup(
                    this@NestedGridViewHolder
                )
        }
        binding.recycler.run {
            addItemDecoration(FeedDividerDecoration(binding.root.context, item))
            this.layoutManager = layoutManager
            addItemDecoration(
                GridSpacingDecoration(
                    layoutManager,
                    this@NestedGridViewHolder
                )
            )
        }
    }
}
