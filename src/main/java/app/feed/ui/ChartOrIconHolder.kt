package app.feed.ui

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.view.View
import app.binding.ListStateBinding
import app.feed.FeedActionListener
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.support2.setClickAction
import app.text.StringUtils
import com.bumptech.glide.Glide
import com.torlarel.app.model.DiscountsFeedResponse

class ChartOrIconHolder(val binding: ListStateBinding, val listener: FeedActionListener) : BindableViewHolder(binding.rootLayout) {
    override fun bind(item: DiscountsFeedResponse.FeedItem) {
        if (StringUtils.i(item.element.type, "chart", false)) {
            binding.progressView.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the slot's space, so the text does not shift
            // between chart and icon rows.
            binding.loaderView.visibility = View.INVISIBLE
            // Same conversion as the progress bar elsewhere: 0.42 gives 42, and null gives 0.
            binding.progressView.progress = item.element.percentFull?.let { it.toFloat() * 100 } ?: 0.0F
            binding.progressView.progressBarColor = Color.parseColor(AppConfig.themeColor)
            binding.progressView.backgroundProgressBarColor = m5.c_2.e(Color.parseColor(AppConfig.themeColor), 13)
        } else {
            binding.progressView.visibility = View.INVISIBLE
            binding.loaderView.visibility = View.VISIBLE
            Glide.with(itemView).load(item.element.icon).into(binding.loaderView)
            if (item.element?.iconTint == true) {
                binding.loaderView.colorFilter = LightingColorFilter(Color.WHITE - Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor))
            }
        }
        binding.listView.text = item.element.subject
        binding.titleText.text = item.element.value
        binding.retryView.text = item.element.valueFooter
        binding.subtitleText.text = item.element.fineFooter
        // The subtitle is hidden when the fine footer is null or empty.
        binding.subtitleText.visibility = if (item.element?.fineFooter?.isNotEmpty() == true) View.VISIBLE else View.GONE

        // The indicator stays invisible but keeps its space when there is no action.
        binding.iconView.visibility = if (item.element?.action != null) View.VISIBLE else View.INVISIBLE

        if (item.element?.action != null) {
            binding.messageView.setClickAction(ElementFunction(this, item, 0))
        }

        // 0 marks the action view and 1 marks the whole row for ElementFunction.
        binding.rootLayout.setClickAction(ElementFunction(this, item, 1))
    }
}
