/*
 * Handles pull-to-refresh for the coupon detail comments. It empties the adapter's list and shows
 * the empty list at once. It then resets paging to offset 0 with the end flag cleared, and
 * reloads, passing a new instance of this listener into the load.
 */
package com.torlarel.app.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener

class ResetAdapterCallback(
    val fragment: CouponDetailFragment
) :OnRefreshListener
{
    override fun onRefresh() {
        val adapter = fragment.adapter
        val callback = ResetAdapterCallback(fragment)
        // Clear the list and reload from the first page
        adapter.comments = ArrayList()
        // The adapter is notified before reloading, so the old comments disappear immediately
        // instead of staying until the load returns.
        adapter.notifyDataSetChanged()
        adapter.offset = 0
        adapter.endReached = false
        val locationManager = adapter.locationManager
        locationManager.latitude()
        locationManager.longitude()
        adapter.loadComments(false, callback)
    }
}
