/*
 * Pads cells of a nested feed grid so that multi-column rows get gutters between cells. Only a few
 * view types are affected. For those, it reads the span size and span index from the layout
 * manager's lookup, finds the item in the nested adapter's current list, and chooses padding from
 * the row's fullBleed flags or from the cell's place in its row. It changes the child view's own
 * padding and leaves outRect as the superclass set it.
 */
package app.feed.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

internal class GridSpacingDecoration(
    val layoutManager: GridLayoutManager,
    val adapter: NestedGridViewHolder
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val viewHolder = parent.getChildViewHolder(view)
        var position = viewHolder.bindingAdapterPosition

        // Views without a bound position, such as ones being removed, and lists with no adapter
        // attached are left untouched.
        if (parent.adapter == null || position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter

        // Only these view types get grid spacing
        if (adapter?.getItemViewType(position) == 8 ||
            adapter?.getItemViewType(position) == 7 ||
            adapter?.getItemViewType(position) == 100 ||
            adapter?.getItemViewType(position) == 101 ||
            adapter?.getItemViewType(position) == 23
        ) {
            // Dividing 6 by the item's span size gives the number of cells per row: span size 2
            // yields 3 cells, and span size 6 yields 1.
            val spanCount = 6 / layoutManager.spanSizeLookup.getSpanSize(position)
            // spanIndex is the starting column, not a cell number; with a span count of 6 and span
            // size 2, the cells start at 0, 2 and 4.
            val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)

            // Assumes the nested adapter's list holds FeedItems at the positions the RecyclerView
            // reports; any other type throws on the cast.
            val feedItem = (this@GridSpacingDecoration.adapter.adapter.currentList[position] as DiscountsFeedResponse.FeedItem)

            // Both values come from dimension resources and are truncated to whole pixels.
            val padding4dp = this@GridSpacingDecoration.adapter.itemView.resources.getDimension(R.dimen.padding_16dp).toInt()
            val padding2dp = this@GridSpacingDecoration.adapter.itemView.resources.getDimension(R.dimen.padding_12dp).toInt()

            // Full-bleed rows get no side padding, and half of padding4dp above and below only
            // where the row's flags ask for it.
            if (feedItem?.row?.fullBleed == true) {
                view.setPadding(
                    0,
                    if (feedItem.row?.fullBleedTopPadding == true) padding4dp / 2 else 0,
                    0,
                    if (feedItem.row?.fullBleedBottomPadding == true) padding4dp / 2 else 0
                )
            } else if (spanCount > 1) {
                val margin2dpStart: Int
                val margin2dpEnd: Int

                when {
                    // Tracing spanCount 3 with start indices 0, 2 and 4: 0 falls to the else
                    // branch (start 0, end half), 2 gets padding2dp on both sides, and 4 matches 4
                    // % 3 == 1 and gets half of padding4dp on both sides.
                    spanIndex % spanCount == 1 -> {
                        margin2dpStart = padding4dp / 2
                        margin2dpEnd = padding4dp / 2
                    }
                    spanIndex != 0 -> {
                        margin2dpStart = padding2dp
                        margin2dpEnd = padding2dp
                    }
                    else -> {
                        margin2dpStart = 0
                        margin2dpEnd = padding4dp / 2
                    }
                }

                // Top and bottom padding are reset to 0 for these cells.
                view.setPadding(margin2dpStart, 0, margin2dpEnd, 0)
            } else {
                // Single-cell rows get only a top inset and keep their current bottom padding.
                view.setPadding(0, padding4dp / 2, 0, view.paddingBottom)
            }
        }
    }
}
