/*
 * Binds a feed item as a statistic card that shows either a circular progress chart or a loaded
 * icon, then fills its texts and click targets. The element type picks the branch and is matched
 * case-sensitively, so "Chart" or a null type takes the icon branch. Each branch sets the
 * visibility of both views, so binding again with another type leaves nothing of the earlier one
 * visible.
 */
package app.feed.ui

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.view.View
import app.binding.ListStateBinding
import app.feed.FeedActionListener
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.support2.setClickAction
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.bumptech.glide.Glide
import com.torlarel.app.model.DiscountsFeedResponse

class ChartOrIconHolder(val binding: ListStateBinding, @JvmField val listener: FeedActionListener) : BindableViewHolder(binding.rootLayout) {
    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        if (item.element.type.equals("chart", false)) {
            // percentFull is a fraction scaled to percent, e.g. 0.42 becomes 42, and a null value
            // shows 0. The track is the theme color at alpha 13 of 255.
            binding.progressView.visibility = View.VISIBLE
            (binding.loaderView as View).visibility = View.INVISIBLE
            (binding.progressView as CircularProgressBar).progress = item.element.percentFull?.let { it.toFloat() * 100 } ?: 0.0F
            (binding.progressView as CircularProgressBar).progressBarColor = Color.parseColor(AppConfig.themeColor)
            (binding.progressView as CircularProgressBar).backgroundProgressBarColor = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 13)
        } else {
            binding.progressView.visibility = View.INVISIBLE
            (binding.loaderView as View).visibility = View.VISIBLE
            Glide.with(itemView).load(item.element.icon).into(binding.loaderView as ImageView)
            // Per channel the filter multiplies by 255 minus the theme value and adds the theme
            // value, so white pixels stay white and black ones turn the theme color.
            if (item.element?.iconTint == true) {
                (binding.loaderView as ImageView).colorFilter = LightingColorFilter(Color.WHITE - Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor))
            } else {
                (binding.loaderView as ImageView).colorFilter = null
            }
        }
        (binding.listView as TextView).text = item.element.subject
        binding.titleText.text = item.element.value
        (binding.retryView as TextView).text = item.element.valueFooter
        binding.subtitleText.text = item.element.fineFooter
        // Shown only for non-empty fine print; a blank but non-empty footer still shows.
        binding.subtitleText.visibility = if (item.element?.fineFooter?.isNotEmpty() == true) View.VISIBLE else View.GONE

        binding.iconView.visibility = if (item.element?.action != null) View.VISIBLE else View.INVISIBLE

        if (item.element?.action != null) {
            binding.messageView.setClickAction(ElementFunction(this, item, 0))
        } else {
            // Clearing the listener alone leaves the view clickable, so isClickable is reset as
            // well.
            binding.messageView.setOnClickListener(null)
            binding.messageView.isClickable = false
        }

        binding.rootLayout.setClickAction(ElementFunction(this, item, 1))
    }
}
