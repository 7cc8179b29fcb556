/*
 * Binds a row from an item's simpleContentData: subject and body text, an optional left icon, an
 * optional right icon, and a right text in the theme color. Padding depends on the compact flag.
 * Taps go to SimpleContentClickListener with index 0 for the right icon and index 1 for the whole
 * row.
 */
package app.feed.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class SimpleContentViewHolder(
    private val binding: ItemLayoutBinding2,
    @JvmField val listener: FeedActionListener,
    private val compact: Boolean
) : BindableViewHolder(binding.root) {

    override fun bind(data: Any) {
        val context = binding.root.context
        val item = data as DiscountsFeedResponse.FeedItem
        val root = binding.root
        val leftImage = binding.detailView as ImageView
        val icon1 = binding.valueView as TextView
        val icon0 = binding.badgeView as ImageView
        val textPadding16 = context.resources.getDimension(R.dimen.padding_16dp).toInt()
        val textPadding8 = context.resources.getDimension(R.dimen.padding_8dp).toInt()
        // getDimension gives pixels as a Float and toInt truncates them. Compact rows get 16dp on
        // all sides; other rows get 16dp at the sides and 8dp at top and bottom.
        if (compact) {
            root.setPadding(textPadding16, textPadding16, textPadding16, textPadding16)
        } else {
            root.setPadding(textPadding16, textPadding8, textPadding16, textPadding8)
        }
        (binding.overlayView as TextView).text = item.simpleContentData.subject
        (binding.titleView as TextView).text = item.simpleContentData.body
        leftImage.visibility =
            if (item.simpleContentData.leftIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
        // When leftIcon is empty nothing is loaded, so the hidden view keeps any image from the
        // recycled row's earlier item.
        if (!item.simpleContentData.leftIcon.isNullOrEmpty()) {
            Glide.with(itemView).load(item.simpleContentData.leftIcon).into(leftImage)
        }
        root.setBackgroundResource(R.drawable.button_item_background_white)
        // Visibility depends on right being non-null, not on its icon being set.
        icon0.visibility =
            if (item.simpleContentData.right == null) View.GONE else View.VISIBLE
        Glide.with(itemView).load(item.simpleContentData?.right?.icon).into(icon0)
        icon0.setOnClickListener(SimpleContentClickListener(this, item, 0))
        icon1.visibility =
            if (item.simpleContentData.rightText.isNullOrEmpty()) View.GONE else View.VISIBLE
        icon1.text = item.simpleContentData.rightText
        icon1.setTextColor(Color.parseColor(AppConfig.themeColor))
        root.setOnClickListener(SimpleContentClickListener(this, item, 1))
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
