package com.torlarel.app.fragment

import app.listener.ResetListener

class ResetAdapterCallback(
    private val fragment: CouponDetailFragment
) :ResetListener
{
    override fun onReset() {
        val adapter = fragment.adapter
        // A fresh callback is handed to the load, so later resets run this same sequence again.
        val callback = ResetAdapterCallback(fragment)
        // Clear the list and reload from the first page
        adapter.items = ArrayList()
        adapter.notifyDataSetChanged()
        // Page and last-page flag reset so paging can load again from the start.
        adapter.page = 0
        adapter.isLastPage = false
        val locationManager = adapter.locationManager
        locationManager.latitude()
        locationManager.longitude()
        adapter.loadComments(false, callback)
    }
}
