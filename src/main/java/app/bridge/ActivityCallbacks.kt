/*
 * Forwards post-modal and route callbacks to the MainActivity held in target. Dismissal triggers a
 * back navigation, and a selected response or route either opens a matching Feature or falls back
 * to the activity's invalid-route handling. A post-modal selection also applies the response's
 * extra data as store filters when the store directory is current, and refreshes the order basket
 * if it is on top.
 */
package app.bridge

import app.storemap.StoreListMapFragment
import basket.OrderBasketFragment
import com.google.gson.Gson
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.fragment.PostModalCallback
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.store.models.AppliedFiltersData
import app.activity.callbacks.MainBackNavigation

/**
 * target is typed Any, but every callback casts it to MainActivity, so any other object throws
 * ClassCastException at the first callback.
 */
class ActivityCallbacks(@JvmField val target: Any): PostModalCallback {
    override fun onDismiss() {
        val activity = target as MainActivity
        activity.getTransactionManager().execute(MainBackNavigation(activity, 4))
    }

    override fun onPostModalSelected(response: PostModalResponse?) {
        val activity = target as MainActivity
        if (response != null && response.isValidRoute) {
            val feature = Feature(response)
            activity.openFeature(feature, null)
            val current = activity.getCurrentFragment()
            if ("store_directory_fragment" == current.tag) {
                val storeFragment = current as? StoreListMapFragment
                if (response.routeAdditionalData != null && storeFragment != null) {
                    val routeAdditionalData = response.routeAdditionalData
                    // The route's additional data are the filters the store list applies.
                    val filters = Gson().fromJson(routeAdditionalData, AppliedFiltersData::class.java)
                    storeFragment.viewModel.fetchFilteredStores(filters)
                }
            }
        } else {
            activity.handleInvalidRoute()
        }
        // Runs for valid and invalid responses alike.
        val top = activity.getTopFragment()
        if (top != null && "order_basket" == top.tag) {
            (top as? OrderBasketFragment)?.refresh()
        }
    }

    override fun onRouteSelected(info: RouteInfo?) {
        val activity = target as MainActivity
        // A null info throws here through the non-null assertion.
        if (info!!.isValidRoute) {
            // Dismisses first through the same back navigation as onDismiss, then opens the
            // feature.
            onDismiss()
            activity.openFeature(Feature(info), null)
            return
        }
        // An invalid route is reported only when nothing occupies the full-screen container.
        if (activity.supportFragmentManager.findFragmentById(R.id.full_screen_container) == null) {
            activity.handleInvalidRoute()
        }
    }

}
