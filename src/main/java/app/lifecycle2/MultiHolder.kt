package app.lifecycle2

import app.carwash.ReceiptPagerAdapter
import app.config4.DialogHelper
import app.prefs.BooleanPrefsAction
import app.support2.ResponseErrors
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.JalvivioRewardsCardsData
import com.torlarel.app.model.ReceiptData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared answer holder; [kind] picks the body, [first] is the page that asked and [second] the list
 * that takes the items. Kind 3 fills the rewards page with the rewards the points buy
 * (ServiceEventListener), kind 4 the car-wash receipts' wash codes (ReceiptDialogHelper).
 */
@Suppress("UNCHECKED_CAST")
class MultiHolder<T>(val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val list = second as BooleanPrefsAction
        when (kind) {
            // A failed load leaves the rewards list empty.
            3 -> list.applyItems((response.body() as BaseResponse2<JalvivioRewardsCardsData>?)?.getData()?.rewards?.takeIf { response.isSuccessful })
            // A failed receipt response passes null items and shows the parsed error status.
            else -> if (response.isSuccessful) list.applyItems(((response.body() as BaseResponse2<*>).getData() as ReceiptData).items) else {
                list.applyItems(null)
                DialogHelper.showErrorDialog((first as ReceiptPagerAdapter).receiptsFragment.activity, ResponseErrors.parse(response).responseStatus)
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        (second as BooleanPrefsAction).applyItems(null)
        if (kind == 4) {
            DialogHelper.showErrorDialog((first as ReceiptPagerAdapter).receiptsFragment.activity, t.message)
        }
    }
}
