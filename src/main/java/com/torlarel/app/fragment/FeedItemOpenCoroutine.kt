package com.torlarel.app.fragment

import app.coroutine.BoundAction
import com.torlarel.app.activity.MainActivity

suspend fun feedItemOpenCoroutine(redeemFragment: RedeemFragment) {
        redeemFragment.maybeRequestReview()
        // Runs only when activityHolder is set, and its target must be a MainActivity.
        redeemFragment.activityHolder?.run {
            (target as MainActivity).getTransactionManager()
                .execute((BoundAction(22, target, redeemFragment.feedItem.id)))
        }
    }
