/*
 * Reacts to a scroll by updating the scroll hints of the fragment chosen by type. Type 0 shows
 * couponsSubHeader and view3 only while the store sheet's nestedScroller can still scroll down.
 * Type 1 applies the same test to view3 and slides statusText. Any other type scrolls the WebView
 * held in binding.content back to 0,0 on every scroll event this listener receives.
 */
package com.torlarel.app.fragment

import android.view.View
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import app.feed.ui.WebViewHolder
import app.binding.StoreDetailBinding

/**
 * The fragment's class depends on type: 0 DialogHostFragmentA, 1 StoreDirectoryFragment, anything
 * else WebViewHolder. A mismatch throws ClassCastException.
 */
class ScrollChangeListener(private val fragment: Any, private val type: Int) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (type) {
            0 -> (fragment as DialogHostFragmentA).apply {
                val sheet = binding.coupons_container as StoreDetailBinding
                // canScrollVertically(1) is true while content remains below the viewport, so
                // these hints vanish once the bottom is reached.
                binding.couponsSubHeader.visibility = if(sheet.nestedScroller.canScrollVertically(1)) {
                            View.VISIBLE
                        } else View.GONE
                sheet.view3.visibility = if(sheet.nestedScroller.canScrollVertically(1)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            1 -> (fragment as StoreDirectoryFragment).apply {
                // Computed once and used for both the view3 visibility and the statusText slide,
                // so the two stay in step.
                val canScroll = sheet.nestedScroller.canScrollVertically(1)
                sheet.view3.visibility = if(canScroll) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // At the bottom the scroll hint slides 64dp down; otherwise it sits 16dp above its layout
                // position, both over 300ms.
                if (!canScroll) {
                    binding!!.statusText.animate()
                        .translationY(HorizontalSliderItem.dpToPx(context, 64).toFloat())
                        .setDuration(300)
                        .start()
                } else {
                    binding!!.statusText.animate()
                        .translationY(-HorizontalSliderItem.dpToPx(context, 16).toFloat())
                        .setDuration(300)
                        .start()                }

            }
            else -> {
                (fragment as WebViewHolder).apply {
                    (binding.content as android.webkit.WebView).scrollTo(0, 0)
                }
            }
        }
    }
}
