/*
 * Reacts to results on the main activity in one of five ways, chosen by kind, and each way casts
 * the argument to the type it expects. Kinds 0 and 1 log and then request fine location. Kind 2
 * and the default navigate to a feature built from a route, and kind 3 handles a scanner response.
 * A scanner response may show a snackbar, then either navigates to its route or marks the matching
 * club as scanned in the open discount list.
 */
package app.activity.callbacks

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.ScannerPostResponse
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.feed.DiscountListFragment
import app.support2.SnackbarHelper
import app.snackbar.SnackbarBuilder
import timber.log.Timber

/** Handlers for permission results, routes and scanner responses on the main activity. */
class MainActivityResultHandler(
    val activity: MainActivity,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        val b = activity
        when (kind) {
            0 -> {
                param as Boolean
                MainActivity.DEFAULT_VALUE
                Timber.Forest
                Timber.e(null as String?, *arrayOfNulls<Any>(0))
                b.activityResultLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            }
            1 -> {
                param as Boolean
                Timber.Forest
                Timber.e(null as String?, *arrayOfNulls<Any>(0))
                b.activityResultLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            }
            2 -> {
                val info = param as RouteInfo
                if (info.routeType != null && info.route != null) {
                    // Both routeType and route must be present; if either is null, navigation is
                    // skipped.
                    b.navigateToFeature(Feature(info), ButtonPriority.SECONDARY)
                }
            }
            3 -> {
                val response = param as ScannerPostResponse
                val toast = response.validToast
                if (toast != null) {
                    val copy = toast.copy
                    if (copy != null) {
                        // The toast text shows for 4000 ms over the parent container, anchored to
                        // the snackbar anchor view. A missing toast or missing text shows nothing.
                        val snack = SnackbarBuilder.make(
                            b.findViewById(R.id.parentContainer),
                            copy,
                            4000,
                        )
                        snack.setAnchor(b.findViewById(R.id.snackbar_anchor))
                        SnackbarHelper.applyStyle(b, snack)
                        snack.show()
                    }
                }
                if (response.isValidRoute) {
                    val feature = Feature(response)
                    MainActivity.DEFAULT_VALUE
                    b.navigateToFeature(feature, null)
                } else {
                    MainActivity.DEFAULT_VALUE
                    val fragment = b.secondaryFragment
                    // The secondary fragment is checked before the primary one. A fragment with
                    // the right tag but another type gives null through the safe cast, and then
                    // the list is left alone.
                    val list = when {
                        fragment?.tag == "discount_main_fragment" ->
                            b.secondaryFragment as? DiscountListFragment
                        b.primaryFragment.tag == "discount_main_fragment" ->
                            b.primaryFragment as? DiscountListFragment
                        else -> null
                    }
                    if (list != null) {
                        // The id of the club whose card opened the scanner (ClickAction stores it);
                        // an empty id leaves the list untouched.
                        val id = AppConfig.storeLogoUrl
                        if (id.length > 0) {
                            val adapter = list.mAdapter
                            var index = -1
                            // index is raised before any check, so it stays equal to the item's
                            // position even for items without club data. For a list of A without
                            // club data and B with id "abc", and a stored id "ABC", A is skipped
                            // at 0 and B matches at 1 ignoring case. Position 1 is then marked and
                            // redrawn. Only the first match is changed.
                            for (item in adapter.currentList) {
                                index++
                                val clubData = item.clubData
                                if (clubData != null) {
                                    val itemId = item.id
                                    if (itemId.equals(id, true)) {
                                        val row =
                                            adapter.currentList[index] as DiscountsFeedResponse.FeedItem
                                        row.clubData.scanned = true
                                        adapter.notifyItemChanged(index)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val info = param as RouteInfo
                if (info.isValidRoute) {
                    b.navigateToFeature(Feature(info), ButtonPriority.SECONDARY)
                }
            }
        }
    }
}
