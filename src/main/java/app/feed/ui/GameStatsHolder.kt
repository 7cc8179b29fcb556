/*
 * Binds a game stats row. It shows a header label and an icon tinted with the app theme color,
 * sets a click handler with code 7 on the badge view, and lists the stats in a horizontal
 * RecyclerView through StoreAdapter.
 */
package app.feed.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.DiscountClickListener
import app.feed.FeedActionListener
import app.storemap.StoreAdapter
import com.bumptech.glide.Glide
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class GameStatsHolder(
    private val binding: ItemLayoutBinding2,
    val callback: FeedActionListener
) : BindableViewHolder(binding.root as LinearLayout) {
    override fun bind(data: Any) {
        data as FeedItem
        val item = data.gameStats
        (binding.titleView as TextView).text = item.headerLabel
        // The detail view's visibility follows whether the header label is non-null, while the
        // title text is set either way.
        binding.detailView.visibility = if (item.headerLabel != null) View.VISIBLE else View.GONE
        Glide.with(itemView).load(item.headerIcon).into(binding.overlayView as ImageView)
        (binding.overlayView as ImageView).setColorFilter(Color.parseColor(AppConfig.themeColor))
        (binding.badgeView as View).setOnClickListener(DiscountClickListener(this, 7))
        (binding.valueView as RecyclerView).adapter = StoreAdapter(item.stats ?: listOf<Any>(), 1)
        (binding.valueView as RecyclerView).layoutManager = LinearLayoutManager(binding.valueView.context, RecyclerView.HORIZONTAL, false)
    }
}
