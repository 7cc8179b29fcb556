/*
 * Binds a text element row. It sets padding by the compact flag and tints the title with the
 * element's color or the theme color. It picks between a small style and a bold style, loads an
 * optional icon through FeedItemDrawableTarget, and maps the element's alignment to a gravity.
 * Clicks on the row go out with type 10 and the whole FeedItem.
 */
package app.feed.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ItemLayoutBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.feed.TypedClickListener
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem
import com.bumptech.glide.Glide

class TextFeedHolder(
    val binding: ItemLayoutBinding,
    val callback: FeedActionListener,
    private val compact: Boolean
) : BindableViewHolder(binding.root as LinearLayout) {
    override fun bind(data: Any) {
        data as FeedItem
        val root = binding.root as LinearLayout
        val title = binding.extra as TextView
        val padding16 = root.context.resources.getDimension(R.dimen.padding_16dp).toInt()
        val padding8 = root.context.resources.getDimension(R.dimen.padding_8dp).toInt()
        // Compact rows get 16dp padding on every side; other rows use 8dp on the top and bottom.
        if (compact) {
            root.setPadding(padding16, padding16, padding16, padding16)
        } else {
            root.setPadding(padding16, padding8, padding16, padding8)
        }
        title.text = data.element.title
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, whether
        // it comes from the element or the theme.
        title.setTextColor(Color.parseColor(data.element.tintColor ?: AppConfig.themeColor))
        // Only the exact value "small" gives 10sp regular text with no padding and shows the first
        // view. Anything else gives 14sp bold text with 8dp padding and 8dp drawable padding.
        val small = data.element.fontSize == "small"
        title.textSize = if (small) 10f else 14f
        title.typeface = if (small) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        title.compoundDrawablePadding = if (data.element.fontSize == "small") 0 else padding8
        val titlePadding = if (small) 0 else padding8
        title.setPadding(titlePadding, titlePadding, titlePadding, titlePadding)
        (binding.firstView as ImageView).visibility = if (small) View.VISIBLE else View.GONE
        // The icon is requested only when its URL is non-empty, and it goes into a target that
        // also holds this holder.
        if (!data.element.icon.isNullOrEmpty()) {
            val request = Glide.with(itemView).load(data.element.icon)
            request.into(FeedItemDrawableTarget(data, this))
        }
        root.setOnClickListener(TypedClickListener(10, this, data))
        // Any alignment other than the four listed, null included, centers the title.
        when (data.element.align) {
            "left" -> title.gravity = Gravity.START
            "right" -> title.gravity = Gravity.END
            "center" -> title.gravity = Gravity.CENTER
            "bottom" -> title.gravity = Gravity.BOTTOM
            else -> title.gravity = Gravity.CENTER
        }
    }
}
