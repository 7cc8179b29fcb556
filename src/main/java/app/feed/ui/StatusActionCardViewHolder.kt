package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.binding.VariantViewBinding
import app.feed.TypedClickListener
import app.feed.FeedActionListener
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StatusActionCardViewHolder(
    @JvmField val binding: VariantViewBinding,
    @JvmField val listener: FeedActionListener,
    val singleView: Boolean,
) : BindableViewHolder(binding.container) {

    var countDownTimer: CountDownTimer? = null

    override fun bind(item: Any) {
        item as DiscountsFeedResponse.FeedItem

        // Only single-view cards get the 16dp start and end margins; otherwise the existing layout
        // params stay unchanged.
        if(singleView){
            val view = binding.container as ConstraintLayout
            val margin = (view.context.resources.getDimension(R.dimen.padding_16dp)).toInt()
            view.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).marginStart = margin
                (this as ViewGroup.MarginLayoutParams).marginEnd = margin
            }
        }

        with(binding) {
            item.statusActionCardData.run {
                label.apply {
                    (label as Button).run {
                        visibility = if (!buttonText.isNullOrEmpty()) View.VISIBLE else View.GONE
                        text = buttonText
                        // Falls back to the app theme colour; Color.parseColor throws on a
                        // string it cannot parse, and on an empty one.
                        backgroundTintList = ColorStateList.valueOf(
                            try {
                                Color.parseColor(buttonBackgroundColor ?: AppConfig.themeColor)
                            } catch (e: Exception) {
                                Color.parseColor(AppConfig.themeColor)
                            }
                        )
                    }
                }

                icon.run {
                    (icon as TextView).run {
                        // The subject view stays visible while a countdown is pending, even when
                        // the subject text is empty.
                        visibility = if (!subject.isNullOrEmpty() || countdownTimestamp != null) View.VISIBLE else View.GONE
                        text = subject
                    }
                }

                frame.run {
                    (frame as TextView).run {
                        visibility = if (!finePrint.isNullOrEmpty()) View.VISIBLE else View.GONE
                        text = finePrint
                    }
                }

                // Cancels any existing CountDownTimer to prevent multiple instances.
                countDownTimer?.cancel()

                (binding.label as View).setOnClickListener(TypedClickListener(12, this@StatusActionCardViewHolder, this))

                // With no timestamp, the cancelled timer is not replaced, so no countdown runs for
                // this item.
                countdownTimestamp?.run finish@{
                    // Milliseconds left until the countdown timestamp is reached.

                    val timestampInMillis = this@finish.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
                    // countdownTimestamp is in epoch seconds; e.g. 1,000 s becomes 1,000,000 ms,
                    // and the remaining time is that minus now. Once the time has passed no
                    // countdown runs, as its finish would reload the page again and again.
                    val triggerTime = timestampInMillis - System.currentTimeMillis()

                    if (triggerTime > 0) countDownTimer = TimerCountDown(triggerTime,this@StatusActionCardViewHolder).start()
                }
            }
        }
    }

    companion object {
        internal const val DEFAULT_STATE = 0
    }
}
