/*
 * Holds two untyped slots and lets kind choose what they mean: kind 3 answers a loyalty-points
 * Retrofit call, and any other kind answers a receipts call. onConfirm instead reads the slots as
 * an InboxFragment and a Notification, and transform reads second as a function. Each path casts
 * the slots on use, so wrong contents throw ClassCastException only at that point. Every error
 * path passes null items to the BooleanPrefsAction in first before showing a dialog.
 */
package app.feedback2

import androidx.lifecycle.viewModelScope
import app.carwash.ReceiptPagerAdapter
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.inbox.InboxFragment
import app.inbox.removeItem
import app.prefs.BooleanPrefsAction
import app.support2.ResponseErrors
import com.torlarel.app.fragment.LoyaltyPointsFragment
import com.torlarel.app.inbox.models.Notification
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyPointData
import com.torlarel.app.model.ReceiptData
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared holder whose [first] and [second] slots carry different objects depending on [kind].
 */
@Suppress("UNCHECKED_CAST")
class ObjectHolder<T> : Callback<T>, DialogResultListener {

    val kind: Int
    @JvmField var first: Any?
    @JvmField var second: Any?

    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) : this(kind, second, first)
    /**
     * flag is ignored and both slots start as null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    constructor(kind: Int, first: Any?, second: Any?) : super() {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * second must hold a one-argument function, or this call throws ClassCastException.
     */
    fun transform(obj: Any?): Any? {
        return (second as Function1<Any?, Any?>)(obj)
    }

    override fun onCancel() {
        // no-op
    }

    override fun onConfirm() {
        val inboxFragment = first as InboxFragment
        val notification = second as Notification
        val viewModel = inboxFragment.viewModel
        val id = notification.id
        // The removal runs in the view model's coroutine scope, so it stops if that scope is
        // cancelled.
        viewModel.viewModelScope.launch { viewModel.removeItem(id) }
    }

    override fun onResponse(call: Call<T>, ar: Response<T>) {
        when (kind) {
            // For example, a page with 5 activity entries adds 5 to listPosition before those
            // entries are applied.
            3 -> {
                val loyaltyPointsFragment = second as LoyaltyPointsFragment
                val pagerAdapterList = first as BooleanPrefsAction
                if (ar.isSuccessful) {
                    val obj = ar.body()
                    if (obj != null) {
                        val loyaltyPointData = (obj as BaseResponse2<LoyaltyPointData>).getData()
                        if (loyaltyPointData != null) {
                            loyaltyPointsFragment.listPosition += loyaltyPointData.activity.size
                            pagerAdapterList.applyItems(loyaltyPointData.activity as MutableList<Any>)
                            return
                        } else {
                            // A successful response without data clears the items but shows no
                            // error dialog.
                            pagerAdapterList.applyItems(null)
                            return
                        }
                    }
                }
                // This point is reached when the response failed or the body was null, so an empty
                // successful body also shows a parsed error dialog.
                pagerAdapterList.applyItems(null)
                val apiError = ResponseErrors.parse(ar)
                DialogHelper.showErrorDialog(loyaltyPointsFragment.activity, apiError.responseStatus)
                return
            }
            else -> {
                // A failed receipt response passes null items and shows the parsed error status.
                if (ar.isSuccessful) {
                    (first as BooleanPrefsAction).applyItems(((ar.body() as BaseResponse2<*>?)?.getData() as ReceiptData?)?.items as MutableList<Any>?)
                } else {
                    (first as BooleanPrefsAction).applyItems(null)
                    // The error dialog is shown on the activity of the receipts fragment that the
                    // adapter in second holds.
                    DialogHelper.showErrorDialog((second as ReceiptPagerAdapter).receiptsFragment.activity, ResponseErrors.parse(ar).responseStatus)
                }
                return
            }
        }
    }

    private fun ignoreFailure(call: Call<T>, e: Throwable) {}

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (kind) {
            // Kind 3 passes null items and shows the transport error.
            3 -> {
                val loyaltyPointsFragment = second as LoyaltyPointsFragment
                (first as BooleanPrefsAction).applyItems(null)
                // The dialog shows the throwable's message, which may be null.
                DialogHelper.showErrorDialog(loyaltyPointsFragment.activity, t.message)
            }
            else -> {
                val pagerAdapterList = first as BooleanPrefsAction
                val receiptPagerAdapter = second as ReceiptPagerAdapter
                pagerAdapterList.applyItems(null as MutableList<Any>?)
                DialogHelper.showErrorDialog(
                    receiptPagerAdapter.receiptsFragment.activity,
                    t.message
                )
            }
        }
    }
}
