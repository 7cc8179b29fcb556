/*
 * Gives each nested-grid item a span out of 6 columns. Items without row data take the full width;
 * others take 6 divided by the row's column count, so 3 columns give a span of 2.
 */
package app.feed.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.torlarel.app.model.DiscountsFeedResponse

internal class SpanSizeLookup(val adapter: NestedGridViewHolder) :
    GridLayoutManager.SpanSizeLookup() {

    private val defaultNumberOfColumns = 6

    override fun getSpanSize(position: Int): Int {
        val rowData = (adapter.adapter.currentList[position] as DiscountsFeedResponse.FeedItem).row
        return if (rowData == null) {
            defaultNumberOfColumns
        } else {
            val spanCount = rowData.columns.toInt()
            defaultNumberOfColumns / spanCount
        }
    }
}
