package com.torlarel.app.fragment

import app.api.RtServices
import app.comments.CompletionListener
import app.comments.LoadCallback
import app.prefs.BooleanPrefsAction
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyPointData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefreshCallback(val f: LoyaltyPointsFragment) : LoadCallback, CompletionListener {
    override fun onLoad(v: BooleanPrefsAction) {
        f.pointsHelper.let {
            RtServices.rtService.getLoyaltyActivity(20, f.listPosition)
                // A page advances the position by its size; a failed answer ends loading and shows its status (the merged feedback2/ObjectHolder's kind 3).
                .enqueue(object : Callback<BaseResponse2<LoyaltyPointData>> {
                    override fun onResponse(call: Call<BaseResponse2<LoyaltyPointData>>, ar: Response<BaseResponse2<LoyaltyPointData>>) { val data = ar.body()?.getData(); if (ar.isSuccessful && data != null) { f.listPosition += data.activity.size; v.applyItems(data.activity) } else { v.applyItems(null); if (!ar.isSuccessful || ar.body() == null) DialogHelper.showErrorDialog(f.activity, ResponseErrors.parse(ar).responseStatus) } }
                    override fun onFailure(call: Call<BaseResponse2<LoyaltyPointData>>, t: Throwable) {}
                })
        }

    }

    override fun onComplete() {
        f.mSwipeRefresh.isRefreshing = false
    }
}
