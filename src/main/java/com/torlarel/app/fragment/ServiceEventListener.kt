package com.torlarel.app.fragment

import app.api.RtServices
import app.core6.AppDispatcher
import app.prefs.BooleanPrefsAction
import app.comments.LoadCallback
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.JalvivioRewardsCardsData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceEventListener(val owner: TabPagerAdapter, val kind: Int) : LoadCallback {

    /**
     * Kind 0 loads loyalty cards, and any other kind loads loyalty rewards.
     */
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

                // The rewards the points buy fill the list (the merged lifecycle2.MultiHolder's kind 3); a failed load leaves it empty.
                service.getLoyaltyRewards()
                    .enqueue(object : Callback<BaseResponse2<JalvivioRewardsCardsData>> {
                        override fun onResponse(call: Call<BaseResponse2<JalvivioRewardsCardsData>>, response: Response<BaseResponse2<JalvivioRewardsCardsData>>) = action.applyItems(response.body()?.getData()?.rewards?.takeIf { response.isSuccessful })
                        override fun onFailure(call: Call<BaseResponse2<JalvivioRewardsCardsData>>, t: Throwable) = action.applyItems(null)
                    })
            }
        }
    }
}
