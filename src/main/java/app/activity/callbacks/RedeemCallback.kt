/*
 * Dismisses the loading dialog when a redeem request ends. On a successful response it builds a
 * redeem screen and queues it on the activity's transaction manager. A feed item gives a
 * RedeemFragment with its discount data; without one, the Redeem object fills an AppInfoFragment.
 * Both screens receive the current time, a ToolbarUpdater and a ServiceAdapter for the activity.
 */
package app.activity.callbacks

import app.bugreport3.ServiceAdapter
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RedeemFragment
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Redeem
import app.clips.ui.DeferredAction
import app.coroutines.BaseFragment

/** Opens the redeem screen once the request has finished. */
class RedeemCallback(
    val activity: MainActivity,
    val item: DiscountsFeedResponse.FeedItem?,
    val redeem: Redeem?,
) : retrofit2.Callback<BaseResponse> {

    /**
     * Only a successful response opens the redeem screen. An error status shows the server's error
     * instead; a failed call (onFailure) skips it.
     */
    override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
        // The dialog closes first on every response, successful or not.
        activity.loadingDialog?.cancel()
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(activity, ResponseErrors.parse(response).responseStatus)
            return
        }
        val fragment: BaseFragment = if (item != null) {
            val feedItem = item
            val toolbarUpdater = ToolbarUpdater(activity)
            val access = ServiceAdapter(activity, 28)
            val redeemFragment = RedeemFragment()
            redeemFragment.feedItem = feedItem
            redeemFragment.discountData = feedItem.discountData
            // The time is taken when the response arrives, not when the request was sent.
            redeemFragment.redeemedAt = System.currentTimeMillis()
            redeemFragment.toolbarUpdater = toolbarUpdater
            redeemFragment.activityHolder = access
            redeemFragment
        } else {
            // Either item or redeem must be non-null; if both are null, this throws.
            val feedItem = redeem!!
            val toolbarUpdater = ToolbarUpdater(activity)
            val access = ServiceAdapter(activity, 28)
            val redeemFragment2 = AppInfoFragment()
            redeemFragment2.redeemData = feedItem
            redeemFragment2.lastRedeemTimeMillis = System.currentTimeMillis()
            redeemFragment2.toolbarUpdater = toolbarUpdater
            redeemFragment2.activityHolder = access
            redeemFragment2
        }
        val navigator = activity.getTransactionManager()
        // The screen is queued under the tag "redeem_fragment" rather than shown at once.
        navigator.enqueue(DeferredAction(activity, fragment, "redeem_fragment", 13))
    }

    override fun onFailure(call: retrofit2.Call<BaseResponse>, error: Throwable) {
        // A failed call only closes the dialog; nothing tells the user.
        activity.loadingDialog?.cancel()
    }
}
