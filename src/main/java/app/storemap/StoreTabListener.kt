/*
 * Handles tab selection in three modes chosen by which. 0 and 1 tell the list or navigation map
 * fragment's view model whether the nearby tab or another tab was picked. Any other value switches
 * a DiscountListFragment to the pending item's feature.
 */
package app.storemap

import app.feed.DiscountListFragment
import com.google.android.material.tabs.TabLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Feature
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

class StoreTabListener(val owner: Any, val which: Int) : OnTabSelectedListener {

    private fun clearTabSelection(tab: Tab) {

    }

    private fun refreshTabs(tab: Tab) {

    }

    override fun onTabSelected(tab: Tab) {
        when (which) {
            0 -> {
                // A tab counts as nearby when its text equals the localized nearby string.
                if (tab.text == (owner as StoreListMapFragment).resources.getString(R.string.nearby)) {
                    owner.viewModel.onNearbyTabSelected()
                } else {
                    owner.viewModel.onOtherTabSelected()
                }
            }
            1 -> {
                if (tab.text == (owner as StoreNavigationMapFragment).resources.getString(R.string.nearby)) {
                    owner.viewModel.onNearbyTabSelected()
                } else {
                    owner.viewModel.onOtherTabSelected()
                }
            }
            else -> {
                val item =
                    (owner as DiscountListFragment).pendingItems[(owner.binding.tabLayout as TabLayout).selectedTabPosition]
                // A null current feature also differs, so the first selection loads; the same
                // route again does nothing.
                if (owner.feature?.route != item.route) {
                    owner.mAdapter.submitList(ArrayList())
                    val feature = Feature(item.route, item.routeType)
                    owner.feature = feature
                    owner.loadFeatureRoute(feature, null)
                }
            }
        }
    }

    override fun onTabUnselected(tab: Tab) {
    }

    override fun onTabReselected(tab: Tab) {
    }

    private fun resetTab(tab: Tab) {

    }

    private fun restoreTab(tab: Tab) {

    }
}
