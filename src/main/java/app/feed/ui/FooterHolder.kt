/*
 * Binds a feed footer: optional icons on the left and right, a line of text whose style depends on
 * the footer's size value, and a click on the whole row that goes out through TypedClickListener
 * with type 5 and the footer item.
 */
package app.feed.ui

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.binding.VariantViewBinding
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.feed.TypedClickListener
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class FooterHolder(
    private val binding: VariantViewBinding,
    val callback: FeedActionListener
) : BindableViewHolder(binding.container as LinearLayout) {
    override fun bind(data: Any) {
        data as FeedItem
        val item = data.footer
        val root = binding.container as LinearLayout
        root.setOnClickListener(TypedClickListener(5, this, item))
        // Glide is asked to load both icons even when a URL is null; the visibility lines that
        // follow hide any slot without a URL.
        Glide.with(itemView).load(item.leftIconUrl).into(binding.label as AppCompatImageView)
        Glide.with(itemView).load(item.rightIconUrl).into(binding.icon as AppCompatImageView)
        binding.label.visibility = if (item.leftIconUrl != null) View.VISIBLE else View.GONE
        binding.icon.visibility = if (item.rightIconUrl != null) View.VISIBLE else View.GONE
        (binding.frame as TextView).text = item.text
        // The match is case-sensitive. Only exactly "small" gets 10sp regular text in the general
        // text color; any other value, "Small" included, gets 12sp bold black.
        if (item.textSize.equals("small", ignoreCase = false)) {
            (binding.frame as TextView).textSize = 10f
            (binding.frame as TextView).typeface = Typeface.DEFAULT
            (binding.frame as TextView).setTextColor(itemView.resources.getColor(R.color.RT_GENERAL_TEXT, null))
        } else {
            (binding.frame as TextView).textSize = 12f
            (binding.frame as TextView).typeface = Typeface.DEFAULT_BOLD
            (binding.frame as TextView).setTextColor(itemView.resources.getColor(R.color.RT_BLACK, null))
        }
    }
}
