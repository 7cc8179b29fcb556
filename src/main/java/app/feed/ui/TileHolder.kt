/*
 * Binds a fixed-size product tile: the image, cropped to a circle when masked, plus the subject,
 * subtitle, an optional price in the theme color and an optional badge icon. Clicks on the root go
 * out through TypedClickListener with type 11 and the single item.
 */
package app.feed.ui

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.feed.TypedClickListener
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class TileHolder(
    private val binding: ItemLayoutBinding2,
    val callback: FeedActionListener
) : BindableViewHolder(binding.root as FrameLayout) {
    override fun bind(data: Any) {
        data as FeedItem
        val item = data.singleItem
        // Circle-masked images are cropped to a circle, and other images load plain.
        if (item.circle_mask) {
            Glide.with(itemView).load(item.image).circleCrop().into(binding.detailView as ShapeableImageView)
        } else {
            Glide.with(itemView).load(item.image).into(binding.detailView as ShapeableImageView)
        }
        (binding.overlayView as TextView).text = item.subject
        (binding.titleView as TextView).text = item.subtitle
        (binding.valueView as View).visibility = if (item.price != null) View.VISIBLE else View.GONE
        (binding.valueView as TextView).text = item.price
        (binding.valueView as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
        // The badge shows only when the action icon URL is non-null and non-empty, but the load
        // below runs in both cases.
        val badge = item.action?.icon
        val visibleIfNotNull = if (badge != null && badge.isNotEmpty()) ImageView.VISIBLE else ImageView.GONE
        (binding.badgeView as View).visibility  = visibleIfNotNull
        Glide.with(itemView).load(item.action?.icon).circleCrop().into(binding.badgeView as ImageView)
        binding.root.setOnClickListener(TypedClickListener(11, this, item))
    }
}
