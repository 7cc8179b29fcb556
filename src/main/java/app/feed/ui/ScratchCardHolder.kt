/*
 * Binds a scratch-card feed item: image, texts, a themed main button, an optional secondary button
 * and an optional tag label. The current time, in whole seconds, is compared with the statistics'
 * startTime and endTime, and a value of -1 for both means there is no schedule. These comparisons
 * decide which views are shown and which moment to count down to. Any timer from an earlier bind
 * is then replaced by a new ExpiryCountDownTimer. Because holders are reused, countDownTimer keeps
 * the running timer between binds so it can be cancelled first.
 */
package app.feed.ui

import android.widget.ImageView
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.binding.ListStateBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.TypedClickListener
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.torlarel.app.feed.model.Statistics
import com.torlarel.app.model.DiscountsFeedResponse
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ScratchCardHolder(
    @JvmField val binding: ListStateBinding,
    @JvmField val callback: FeedActionListener
) : BindableViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds the timer started by the latest bind, so the next bind can cancel it before starting
     * its own.
     */
    var countDownTimer: CountDownTimer? = null

    override fun bind(data: Any?) {
        val item = (data as DiscountsFeedResponse.FeedItem).scratchCard
        val statistics: Statistics = item.statistics
        // currentTimeMillis converted to seconds, truncated toward zero.
        val time =
            System.currentTimeMillis().milliseconds.toLong(DurationUnit.SECONDS)
        val startAt = statistics.startTime
        val endAt = statistics.endTime

        val scratchRouteView: TextView = binding.subtitleText
        val redeemView: TextView = binding.titleText

        // Clicks on the main button go to TypedClickListener with type 9 and this card's data.
        scratchRouteView.setOnClickListener(TypedClickListener(9, this, item))

        Glide.with(itemView).load(item.imageUrl).into(binding.messageView as ImageView)
        (binding.loaderView as TextView).text = item.subject
        (binding.iconView as TextView).text = item.finePrint

        scratchRouteView.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        scratchRouteView.text = item.button

        (binding.retryView as TextView).apply {
            this.text = item.statistics.tagText
            // The tag is shown whenever tagText is non-null, even when it is empty.
            visibility = item.statistics.takeIf { it.tagText != null }?.let { View.VISIBLE } ?: View.GONE
        }

        // The view is invisible but keeps its space before the start time. With startAt -1 it is
        // always visible.
        binding.progressView.visibility = if (time >= startAt) View.VISIBLE else View.INVISIBLE
        // The main button shows while the end is still ahead, or when there is no schedule; with
        // endAt 1000 it shows at time 999 and hides at time 1000.
        scratchRouteView.visibility =
            if (endAt > time || (startAt == -1L && endAt == -1L)) View.VISIBLE else View.GONE
        scratchRouteView.isClickable = item.active
        // An inactive card keeps its button visible, at half opacity.
        scratchRouteView.alpha = if (item.active) 1f else 0.5f

        // Reads the visibility just set above, so the secondary button can appear only next to a
        // visible main button.
        if (scratchRouteView.isVisible) {
            redeemView.visibility = if (item.secondaryButton != null) View.VISIBLE else View.GONE
            redeemView.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            redeemView.text = item.secondaryButton?.button
            redeemView.isClickable = item.secondaryButton?.active == true
            redeemView.alpha = if (item.secondaryButton?.active == true) 1f else 0.5f
        } else {
            redeemView.visibility = View.GONE
        }

        // Hidden only when the card has no schedule at all.
        binding.listView.visibility =
            if (startAt == -1L && endAt == -1L) View.GONE else View.VISIBLE

        // Once the start is at least one second past and the end is still ahead, count down to
        // endAt. Once started with end not after start, or with end already past, use -1 for no
        // timer. Otherwise count down
        // to startAt.
        val endTime: Long = when {
            // Trace with startAt 100 and endAt 200: at time 100 neither case matches, so the timer
            // targets startAt with 0 left; at 150 it targets endAt. With no schedule (-1/-1), the
            // second case matches and no timer starts.
            startAt + 1L <= time && time < endAt -> endAt
            time >= startAt && (startAt >= endAt || time >= endAt) -> -1L
            else -> startAt
        }

        // Cancelled before the early return, so a reused holder never keeps the previous item's
        // timer running.
        countDownTimer?.cancel()

        if (endTime == -1L) return

        // Seconds left, converted to milliseconds; 30 s gives 30000. The value is zero only when
        // time equals startAt in the fallback case.
        val millisecondToUntilFinished =
            (endTime - time).toDuration(DurationUnit.SECONDS).inWholeMilliseconds

        // start() returns the timer itself, which is stored so it can be cancelled later.
        countDownTimer =
            ExpiryCountDownTimer(
                startAt,
                time,
                endAt,
                this,
                millisecondToUntilFinished
            ).start()
    }
}
