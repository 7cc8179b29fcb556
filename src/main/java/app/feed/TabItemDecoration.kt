/*
 * Pads items of the tab grid by changing each view's own padding, while the offsets rect is left
 * as the base class sets it. Only view types 8, 7, 100, 101 and 23 are handled. Full-bleed rows
 * get optional half padding on top and bottom. Multi-column rows get horizontal padding chosen by
 * span index. Single-column rows get top padding and keep their bottom padding.
 */
package app.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class TabItemDecoration(
    private val layoutManager: GridLayoutManager,
    private val holder: FeedItemViewHolder2,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Views that are not bound to an adapter position report NO_POSITION and are skipped.
        val position = parent.getChildViewHolder(view).bindingAdapterPosition
        if (parent.adapter != null && position != RecyclerView.NO_POSITION) {
            val viewType = parent.adapter?.getItemViewType(position)
            if (viewType in listOf(8, 7, 100, 101, 23)) {

                // This value is the row's column count: a span size of 2 gives 6 / 2 = 3 columns.
                val spanSize = 6 / layoutManager.spanSizeLookup.getSpanSize(position)
                val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)
                // The position indexes the inner adapter's list, so this decoration must sit on a
                // recycler that shows that adapter.
                val item = holder.innerAdapter.currentList[position] as FeedItem?
                val paddingVertical = holder.itemView.resources.getDimension(R.dimen.padding_16dp).toInt()
                var top = 0
                var left = 0
                var right = 0
                var bottom = 0

                if (item?.row?.fullBleed == true) {

                    if (item?.row?.fullBleedTopPadding == true) top = paddingVertical / 2
                    if (item?.row?.fullBleedBottomPadding == true) bottom = paddingVertical / 2
                } else {

                    if (spanSize > 1) {
                        val padding12 = holder.itemView.resources.getDimension(R.dimen.padding_12dp).toInt()
                        val padding16 = paddingVertical / 2
                        // With 3 columns, the span indexes are 0, 2 and 4. 4 % 3 = 1 takes this
                        // branch, 0 takes the next one, and 2 falls through to the last.
                        if (spanIndex % spanSize == 1) {
                            left = padding16
                            right = padding16
                        } else if (spanIndex == 0 || spanIndex % spanSize == 1) {
                            left = 0
                            right = padding16
                        } else {
                            left = padding12
                            right = padding12
                        }
                    } else {
                        // A single-column item gets half padding on top and keeps its existing
                        // bottom padding.
                        top = paddingVertical / 2
                        bottom = view.paddingBottom
                    }
                }
                view.setPadding(left, top, right, bottom)
            }
        }
    }
}
