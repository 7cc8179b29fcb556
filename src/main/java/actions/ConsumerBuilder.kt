package actions

import app.api.RtServices
import app.comments.RedeemPointsListAdapter
import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.fragment.ConfirmationListener
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.RedeemPointsRewardData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * "Redeem Now" of the rewards list's redeem sheet ([kind] 18, from TypedClickListener 22): the
 * reward [data] is redeemed for points (`POST loyalty/redeemReward`), then the list [target]
 * reloads; a refused redeem shows the server's message.
 */
class ConsumerBuilder(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val data: Any?) : ConfirmationListener {
    override fun onConfirm() {
        val adapter = target as RedeemPointsListAdapter
        val reward = data as RedeemPointsRewardData
        RtServices.rtService.redeemLoyaltyReward(reward.id).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    adapter.reload(true, null)
                } else {
                    DialogHelper.showErrorDialog(adapter.inflater.context, ResponseErrors.parse(response).responseStatus)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                DialogHelper.showErrorDialog(adapter.inflater.context, t.message)
            }
        })
    }
}
