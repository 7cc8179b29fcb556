/*
 * Loads loyalty data for the rewards tab. Kind 0 requests loyalty cards and any other kind
 * requests loyalty rewards, and each request is enqueued on the shared RT service with a callback
 * that carries the incoming action.
 */
package com.torlarel.app.fragment

import app.api.RtServices
import app.core6.AppDispatcher
import app.prefs.BooleanPrefsAction
import app.comments.LoadCallback
import app.lifecycle2.MultiHolder

class ServiceEventListener(val owner: TabPagerAdapter, val kind: Int) : LoadCallback {

    override fun onLoad(action: BooleanPrefsAction) {
        when (kind) {
            0 -> {
                val ownerFragment = owner.fragment
                (ownerFragment as RewardsContainerFragment).serviceHolder.javaClass
                val service = RtServices.rtService

                service.getLoyaltyCards().enqueue(AppDispatcher(action, 7))
            }

            else -> {
                val ownerFragment = owner.fragment
                (ownerFragment as RewardsContainerFragment).serviceHolder.javaClass
                val service = RtServices.rtService

                service.getLoyaltyRewards()
                    .enqueue(MultiHolder(3, owner, action))
            }
        }
    }
}
