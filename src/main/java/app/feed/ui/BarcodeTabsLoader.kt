/*
 * Loads a barcode row's tab content and shows it in the row's pager. The request runs while
 * holding the holder's semaphore, so concurrent loads are capped by its permits. Afterwards the
 * barcode card is hidden, and a successful response sets the tab row's visibility and width and
 * gives the pager an adapter sized by the section count.
 */
package app.feed.ui

import android.view.View

import androidx.core.view.isVisible

import com.google.android.material.tabs.TabLayoutMediator
import com.torlarel.app.feed.model.BarcodeComponentData
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.api.ApiSuccessResponse
import app.util.DimensionUtils
import app.feed.FeedAdapter

suspend fun BarcodeViewHolder.loadTabs(item: FeedItem) {
    semaphore.acquire()
    // Released also when a rebind cancels this load during the request.
    val res = try {
        rtService.rtService.getBarcodeComponent(
            item.element.dynamicRoute.orEmpty(),
            locationManager.latitude(), locationManager.longitude()
        )
    } finally {
        semaphore.release()
    }
    // The card is hidden whatever the response, before the result is checked.
    binding.barcodeCard.frame.visibility = View.GONE
    if (res is ApiSuccessResponse<*>) {
        val result = (res.body as BaseResponse2<BarcodeComponentData>).getData()
        // The count is the number of keys in sections, or 0 when the data or its sections are
        // null.
        val tabs = if (result == null || result.sections == null) 0 else {
            result.sections.keySet().size
        }

        binding.tabLayout.isVisible = tabs > 1
        // Three tabs get a 48dp wide row; any other count, such as 2, gets 32dp.
        binding.tabLayout.layoutParams.width = DimensionUtils.dpToPx(
            binding.root.context,
            if (tabs == 3) 48 else 32
        ).toInt()
        // A null result returns here, leaving the pager gone as bind set it.
        binding.extra.adapter = FeedAdapter(item.element, result ?: return, listener!!, rtService, tabs)
        TabLayoutMediator(binding.tabLayout, binding.extra) { _, _ -> }.attach()
        binding.extra.visibility = View.VISIBLE
    }
}
