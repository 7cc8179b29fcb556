/*
 * Fills the subscription fragment's package list. It uses the fragment's stored subscription, or
 * else fetches car wash packages for the router's position. It then builds the adapter, layout
 * manager and animator, and hides the first view. A failed fetch leaves the holder empty, so the
 * adapter gets a null package list.
 */
package app.carwash

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.torlarel.app.model.SubscriptionData
import kotlin.jvm.internal.Ref

suspend fun loadSubscriptions(fragment: SubscriptionFragment) {
    val subscriptionHolder: Ref.ObjectRef<SubscriptionData?> = Ref.ObjectRef()

    // Fetch the subscription
    if (fragment.subscription != null) {
        subscriptionHolder.element = fragment.subscription
    } else {
        val lat = fragment.router.latitude()
        val lng = fragment.router.longitude()
        when(val result =
            RtServices.rtService.run {
                listCarWashPackages(lat, lng)
            }) {
            is ApiSuccessResponse -> {
                subscriptionHolder.element = result.body.getData()
            }
        }
    }

    val callbacks = SubscriptionCallbacks(fragment, subscriptionHolder)

    val list = fragment.binding.extra as RecyclerView
    list.setHasFixedSize(true)

    // Mark the fragment when one of the packages is already active
    if (subscriptionHolder.element?.packages?.any { p: SubscriptionData.Packages -> p.active } == true) {
        fragment.injected = true
    }

    list.adapter = SubscriptionAdapter(
        subscriptionHolder.element?.packages, fragment.injected, callbacks
    )
    list.layoutManager = LinearLayoutManager(fragment.activity)
    list.itemAnimator = DefaultItemAnimator()

    fragment.binding.firstView.visibility = View.GONE
}
