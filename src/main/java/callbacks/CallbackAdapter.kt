package callbacks

import app.api.RtServices
import app.config4.DialogHelper
import app.handlers.MultiHandler
import app.support2.ResponseErrors
import com.torlarel.app.fragment.ConfirmationListener
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.TabPagerAdapter
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rewards list's redeem sheet answer ([kind] 21, from MultiHandler 7's pair selection): the
 * confirmed reward [first] (its id) is redeemed for points; the sheet of the rewards tab then
 * shows the server's answer. [host] is that MultiHandler (its target the rewards tab's pager), [second] the prompt the sheet showed.
 */
class CallbackAdapter(
    @JvmField val host: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
    flag: Boolean,
) : ConfirmationListener {
    override fun onConfirm() {
        val fragment = ((host as MultiHandler).target as TabPagerAdapter).fragment as RewardsContainerFragment
        RtServices.rtService.redeemLoyaltyReward(first as String?).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                if (response.isSuccessful) {
                    DialogHelper.showBottomSheetDone(response.body()?.responseStatus ?: "", "OK", fragment.context, null)
                } else {
                    DialogHelper.showErrorDialog(fragment.context, ResponseErrors.parse(response).responseStatus)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                DialogHelper.showErrorDialog(fragment.context, t.message)
            }
        })
    }
}
