package app.activity.callbacks

import app.bugreport3.ServiceAdapter
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RedeemFragment
import com.torlarel.app.fragment.RedeemFragment2
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Redeem
import app.clips.ui.DeferredAction
import app.coroutines.BaseFragment

/** Opens the redeem screen once the request has finished. */
class RedeemCallback(
    val activity: MainActivity,
    val item: DiscountsFeedResponse.FeedItem?,
    val redeem: Redeem?,
) : e70.h_2<Any?> {

    /**
     * Any response, successful or not, opens the redeem screen. Only a thrown failure in n skips
     * it.
     */
    override fun D(call: e70.e_2<Any?>, response: e70.r0_2<Any?>) {
        // The loading dialog is dismissed on both paths.
        activity.loadingDialog?.cancel()
        // item takes precedence. When it is null, redeem must be non-null, or the !! throws.
        val fragment: BaseFragment = if (item != null) {
            val feedItem = item
            val tracker = AnalyticsTracker(activity)
            val access = ServiceAdapter(activity, 28)
            val redeemFragment = RedeemFragment()
            redeemFragment.setFeedItem(feedItem)
            redeemFragment.setDiscountData(feedItem.discountData)
            // The redeem time is taken when the response arrives, not when the request was made.
            redeemFragment.setRedeemedAt(System.currentTimeMillis())
            redeemFragment.setAnalyticsTracker(tracker)
            redeemFragment.setActivityHolder(access)
            redeemFragment
        } else {
            val feedItem = redeem!!
            val tracker = AnalyticsTracker(activity)
            val access = ServiceAdapter(activity, 28)
            val redeemFragment2 = RedeemFragment2()
            redeemFragment2.setRedeemData(feedItem)
            redeemFragment2.setLastRedeemTimeMillis(System.currentTimeMillis())
            redeemFragment2.setAnalyticsTracker(tracker)
            redeemFragment2.setActivityHolder(access)
            redeemFragment2
        }
        val navigator = activity.toolbarNavigator
        // The fragment is shown through a posted action under the tag redeem_fragment, not added
        // here.
        navigator.post(DeferredAction(activity, fragment, "redeem_fragment", 13))
    }

    override fun n(call: e70.e_2<Any?>, error: Throwable) {
        activity.loadingDialog?.cancel()
    }
}
