package app.login

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comments.CompletionListener
import app.comments.RefreshListener
import app.carwash.ReceiptListAdapter
import com.google.android.gms.tasks.OnSuccessListener
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.MenuFragment
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.listItem.RewardStatsItem
import app.config4.ButtonPriority
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.SubHeaderData

/**
 * One callback for several screens; [kind] picks what it does with [target]: 11 and 20 hand a
 * scanner's codes to the function in target, 13 (and 14) open the route of a tapped rewards
 * statistic, 15 opens a side-menu feature, 17 ends a list's pull to refresh, 21 adds the empty
 * row to the car-wash receipts list.
 */
class TaskCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnSuccessListener<Any?>, RewardStatsItem.OnStatClickListener, CompletionListener, RefreshListener {

    /** Kinds 11 and 20: the codes the scanner found go to the function in target. */
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(result)
    }

    /** Kind 13: a statistic with its own route opens it. */
    override fun callback(item: Any) {
        // Kind 14 (HeaderDataCallback's, which stays out of the build with the rewards header load) comes back with it.
        val fragment: Fragment = target as RewardsContainerFragment
        if (item is SubHeaderData && item.route != null) {
            (fragment.activity as MainActivity?)?.navigateToFeature(Feature(item as RouteInfo), null)
        }
    }

    /** Kind 15: a side-menu row opens its feature over the current screen. */
    fun dispatch(feature: Feature) {
        val activity = (target as MenuFragment).activity as MainActivity? ?: return
        activity.navigateToFeature(feature, ButtonPriority.SECONDARY)
    }

    /** Kind 17: the list finished loading, so its pull-to-refresh spinner stops. */
    override fun onComplete() {
        (target as SwipeRefreshLayout).isRefreshing = false
    }

    /** Kind 21: the receipts list has nothing to show, so it gets its empty row. */
    override fun onRefresh() {
        (target as ReceiptListAdapter).addItem(1, null)
    }
}
