package app.feed

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span size for feed grid positions: an item with a row takes 6 divided by the row's column
 * count, any other item takes 6.
 */
class FeedSpanSizeLookup(@JvmField val fragment: DiscountListFragment) : GridLayoutManager.SpanSizeLookup() {
    /**
     * This assumes a 6-span grid, and columns must be nonzero. Two columns give span 3; four give
     * 1.
     */
    override fun getSpanSize(position: Int): Int =
        fragment.mAdapter.currentList[position].row?.let { 6 / it.columns.toInt() } ?: 6
}
