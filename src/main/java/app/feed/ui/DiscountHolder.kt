/*
 * Fills a discount feed row from a FeedItem. It registers the row's swipe-reveal layout in the
 * maps that BinderHelper keeps by item id and restores that row's open or closed state and drag
 * lock. It then sets the banner, description, fine print, headline and redeemed overlay. Last, it
 * starts a countdown when the statistics report a future event. The holder keeps a single
 * CountDownTimer across rebinds and cancels it before binding new data, so a recycled row never
 * keeps ticking for the item it showed before.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import app.binding.AgeGateBinding
import app.common.DragStateCallback
import app.config4.AppConfig
import app.feed.BinderHelper
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.feed.widget.RedeemedAnimatorListener
import app.location.LocationManager2
import com.bumptech.glide.Glide
import com.torlarel.app.customView.swipereveal.SwipeRevealLayout
import com.torlarel.app.listItem.DiscountItem2
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem
import app.api.RtServices
import java.util.concurrent.TimeUnit

class DiscountHolder(
    @JvmField val binding: AgeGateBinding,
    private val binderHelper: BinderHelper,
    private val callback: FeedActionListener,
    @JvmField val locationManager: LocationManager2,
    rtService: RtServices
) : BindableViewHolder(binding.discountItem as DiscountItem2) {
    /**
     * Holds the countdown for the item currently bound, or null when that item has no future event
     * to count down to.
     */
    var countDownTimer: CountDownTimer? = null
    override fun bind(data: Any) {
        data as FeedItem
        val swipeLayout = binding.swipeLayout as SwipeRevealLayout
        val id = data.id
        // Attach the layout to this row id and restore its saved swipe state
        if (swipeLayout.layoutCount < 2) {
            swipeLayout.requestLayout()
        }
        // Removing the layout from the map's values drops the entry left by the item this recycled
        // view showed before, so each layout stays mapped to one id at most.
        binderHelper.layoutMap.values.remove(swipeLayout)
        binderHelper.layoutMap.put(id, swipeLayout)
        // Stops any drag still running from the previous binding before the saved open or closed
        // state is applied.
        swipeLayout.aborted = true
        swipeLayout.dragHelper.abort()
        swipeLayout.setDragStateChangeListener(DragStateCallback(binderHelper, id, swipeLayout, 11))
        // An id seen for the first time is stored as state 0 and shown closed. For a stored state,
        // 0, 1 and 4 show closed and any other value opens the row without animation; a stored 2,
        // for example, opens it.
        if (!binderHelper.stateMap.containsKey(id)) {
            binderHelper.stateMap.put(id, 0)
            swipeLayout.close(false)
        } else {
            val state = binderHelper.stateMap.get(id) as Int
            if (state != 0 && state != 1 && state != 4) {
                swipeLayout.open(false)
            } else {
                swipeLayout.close(false)
            }
        }
        swipeLayout.setLockDrag(binderHelper.lockedIds.contains(id))
        val discountItem: DiscountItem2 = binding.discountItem as DiscountItem2
        val lat = locationManager.latitude().toFloat()
        val lon = locationManager.longitude().toFloat()
        discountItem.callback = callback
        discountItem.progressBar.indeterminateTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // A null or empty banner URL clears the image with resource 0, so the row does not keep
        // the previous item's banner.
        if (data.discountData.bannerURL != null && data.discountData.bannerURL.isNotEmpty()) {
            Glide.with(discountItem.context).load(data.discountData.bannerURL).into(discountItem.imageView)
        } else {
            discountItem.imageView.setImageResource(0)
        }
        discountItem.subtitleView.text = Html.fromHtml(data.discountData.description)
        // Null fine print is shown as empty text.
        discountItem.finePrintView.text = Html.fromHtml(data.discountData.finePrintText ?: "")
        discountItem.updateState(data, lat, lon)
        if (data.discountData.headline.isEmpty()) {
            discountItem.titleView.visibility = View.GONE
        } else {
            discountItem.titleView.visibility = View.VISIBLE
            discountItem.titleView.text = data.discountData.headline
        }
        discountItem.statusView.visibility = View.INVISIBLE
        if (data.discountData.redeemed) {
            discountItem.redeemedOverlay.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            discountItem.redeemedOverlay.animate().alpha(1.0f).setDuration(600L)
                .setListener(RedeemedAnimatorListener(discountItem))
        }
        val now = System.currentTimeMillis()
        // The timer is cancelled before the early return below, so items without statistics are
        // left with no timer at all.
        countDownTimer?.cancel()
        countDownTimer = null
        val statistics = data.discountData.statisticsData ?: return
        val lockedoutFromTimeState: Int = statistics.getLockedOutFromTimeState(now)
        val eventTime: Long = statistics.getNextEventTime(now)
        if (eventTime > now) {
            // A timer starts only for a future event, and only if the lockout state is not 2 or
            // the event is at most 7 days away. toDays truncates, so an event 7 days and 20 hours
            // away counts as 7 and still starts a timer. An event 10 days away with state 2 starts
            // none.
            if (lockedoutFromTimeState != 2 || TimeUnit.MILLISECONDS.toDays(eventTime - now) <= 7) {
                countDownTimer?.cancel()
                // The duration is measured again from the current time rather than from now, so it
                // ends at eventTime.
                countDownTimer = DiscountCountDownTimer(
                    this,
                    data,
                    eventTime - System.currentTimeMillis(),
                ).start()
            }
        }
    }
}
