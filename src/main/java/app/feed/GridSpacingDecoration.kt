/*
 * Item decoration that pads the cells of a six-column feed grid when the layout asks for offsets.
 * Only the listed view types get padding. Full-bleed rows get optional half-spacing above and
 * below. Other cells get half-spacing on top and side padding that depends on how many items share
 * the row.
 */
package app.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val layoutManager: GridLayoutManager,
    private val fragment: DiscountListFragment,
    private val spacing: Int,
    private val edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(
      outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    val position = parent.getChildViewHolder(view).bindingAdapterPosition
    if (parent.adapter == null || position == RecyclerView.NO_POSITION) return
    val viewType = parent.adapter?.getItemViewType(position) ?: return
    val spanPadMode = listOf(8, 7, 100, 101, 23, 35)
    if (viewType !in spanPadMode) return
    val space = spacing
    val spanCount = 6
    // Turns the item's span width into items per row: a span of 3 gives 6 / 3 = 2 per row.
    val spanSize = spanCount / layoutManager.spanSizeLookup.getSpanSize(position)
    val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)

    val feedItem = fragment.mAdapter.currentList[position]
    if (feedItem?.row?.fullBleed == true) {
      val itemSpacing = if (feedItem?.row?.fullBleedTopPadding == true) space / 2 else 0
      view.setPadding(0, itemSpacing, 0, if (feedItem?.row?.fullBleedBottomPadding == true) space / 2 else 0)
      return
    }

    // Several items share a row: side padding depends on the item's column
    if (spanSize > 1) {
      val top = space / 2

      // With two per row, spanIndex 0 gives 0 and takes full space at the start, while spanIndex 3
      // gives 1 and takes full space at the end, so the pair mirror each other.
      val currSpanIndex = spanIndex % spanSize
      val isMiddleIndex = currSpanIndex == 1

      val start: Int
      val end: Int
      if (isMiddleIndex) {
        start = top
        end = space
      } else if (spanIndex == 0 || isMiddleIndex) {
        start = space
        end = top
      } else {
        start = edgeSpacing
        end = edgeSpacing
      }
      view.setPadding(start, top, end, view.paddingBottom)
    } else {
      // An item that fills the row gets full spacing on both sides.
      view.setPadding(space, space / 2, space, view.paddingBottom)
    }
  }
}
