/*
 * Gives each tab-grid item 6 divided by its row's column count spans, so a 2-column row takes 3
 * spans, and an item without a row spans the full width.
 */
package app.feed

import androidx.recyclerview.widget.GridLayoutManager
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class TabSpanSizeLookup(val holder: FeedItemViewHolder2) : GridLayoutManager.SpanSizeLookup() {
  override fun getSpanSize(position: Int): Int {
    val item = holder.innerAdapter.currentList[position] as FeedItem
    item.row?.let {
      return (6 / it.columns.toInt())
    }
    return 6
  }
}
