/*
 * Wraps one untyped target and casts it to whatever type each callback or method expects: a
 * rewards container fragment for the Retrofit response, a discount list fragment for the dialog
 * confirm and cancel callbacks, or a JSONArray for add and result. The constructors choose the
 * target, so a handler must be built with the type matching the calls it will receive; otherwise
 * the cast throws ClassCastException.
 */
package common

import android.view.View
import app.config4.ButtonPriority
import app.config4.DialogResultListener
import app.feed.DiscountListFragment
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.JalvivioRewardsCardsData
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList


/**
 * Adapter whose behaviour depends on the type of the wrapped [target].
 */
class MultiTypeHandler : Callback<BaseResponse2<JalvivioRewardsCardsData>>, DialogResultListener {

    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }
    /**
     * kind 8 starts an attachment list. Any other value starts an empty JSONArray.
     */
    constructor(kind: Int) {
        target = when (kind) {
            8 -> ArrayList<Any>()
            else -> JSONArray()
        }
    }

    constructor()

    companion object {
        @JvmField
        var instance: MultiTypeHandler? = null
    }

    /**
     * On a successful response, an empty card list hides the tab strip and disables paging, and a
     * non-empty list shows it and enables paging; an unsuccessful response leaves the views
     * unchanged.
     */
    override fun onResponse(call: Call<BaseResponse2<JalvivioRewardsCardsData>>, response: Response<BaseResponse2<JalvivioRewardsCardsData>>) {
        val fragment = target as RewardsContainerFragment
        if (response.isSuccessful) {
            if ((response.body()!!.getData() as JalvivioRewardsCardsData).cards.size == 0) {
                fragment.tabLayout.visibility = View.GONE
                fragment.viewPager.setPagingEnabled(false)
                return
            }
            fragment.tabLayout.visibility = View.VISIBLE
            fragment.viewPager.setPagingEnabled(true)
        }
    }

    /**
     * Hands back the same JSONArray that add appends to.
     */
    fun result(): Any {
        return target as JSONArray
    }

    override fun onConfirm() {
        (target as DiscountListFragment).reloadFeature()
    }

    /**
     * Needs a JSONArray target, for example one built with any kind other than 8.
     */
    fun add(item: JSONObject) {
        (target as JSONArray).put(item)
    }

    override fun onFailure(call: Call<BaseResponse2<JalvivioRewardsCardsData>>, t: Throwable) {}

    /**
     * Only a SECONDARY screen type navigates back on cancel; other screen types stay open.
     */
    override fun onCancel() {
        val popupDialogFragment = target as DiscountListFragment
        if (popupDialogFragment.screenType == ButtonPriority.SECONDARY) {
            popupDialogFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
