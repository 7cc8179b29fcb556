/*
 * Serves swipe-to-refresh for loyalty activity. onLoad requests 20 entries starting at
 * f.listPosition and passes the response to an ObjectHolder (kind 3) with the load action v.
 * onComplete stops the refresh spinner.
 */
package com.torlarel.app.fragment

import app.api.RtServices
import app.comments.CompletionListener
import app.comments.LoadCallback
import app.prefs.BooleanPrefsAction
import app.feedback2.ObjectHolder

class RefreshCallback(val f: LoyaltyPointsFragment) : LoadCallback, CompletionListener {
    override fun onLoad(v: BooleanPrefsAction) {
        f.pointsHelper.let {
            RtServices.rtService.getLoyaltyActivity(20, f.listPosition)
                .enqueue(ObjectHolder(3, f, v, false))
        }

    }

    override fun onComplete() {
        f.mSwipeRefresh.isRefreshing = false
    }
}
