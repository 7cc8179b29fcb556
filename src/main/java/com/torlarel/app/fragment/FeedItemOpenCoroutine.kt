package com.torlarel.app.fragment

import app.coroutine.BoundAction
import com.torlarel.app.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

/** The coupon was accepted at the counter (ClickHandler 14): a review may be asked for, then the coupon is marked redeemed (BoundAction 22). */
class FeedItemOpenCoroutine(private val redeemFragment: RedeemFragment, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RedeemFragment.maybeRequestReview(redeemFragment)
        // Runs only when activityHolder is set, and its target must be a MainActivity.
        redeemFragment.activityHolder?.run {
            (target as MainActivity).getTransactionManager()
                .execute((BoundAction(22, target, redeemFragment.feedItem.id)))
        }
    }
}
