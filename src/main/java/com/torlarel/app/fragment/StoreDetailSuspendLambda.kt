/*
 * Suspend extensions on DialogHostFragmentA: one reports a view_store action for storeData, and
 * the other slides couponsSubHeader after a delay.
 */
package com.torlarel.app.fragment

import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import kotlinx.coroutines.delay
import androidx.core.widget.NestedScrollView
import app.api.RtServices
import app.binding.StoreDetailBinding

/**
 * Record store view action
 */
suspend fun DialogHostFragmentA.recordStoreView(){
    val data = storeData
    RtServices.rtService.saveActionMap(
        HashMap<String, String>().apply {
            this["action"] = "view_store"
            this["platform"] = "Android"
            this["store_id"] = "${data.id}"
            // store_name is added only when the store has a name; store_id is always sent, as
            // text.
            data.name?.let {
                this["store_name"] = it
            }
        }
    )

}

/**
 * Bottom scroll hint
 */
suspend fun DialogHostFragmentA.animateScrollHint()  {
    // Waiting 500ms gives the sheet time to lay out before its scrollability is read.
    delay(500)
    val canScroll = ((binding.coupons_container as StoreDetailBinding).nestedScroller as NestedScrollView).canScrollVertically(1)
    // At the bottom the header drops 64dp; otherwise it rises 16dp above its layout position.
    if (!canScroll) {
        binding.couponsSubHeader.animate()
            .translationY(HorizontalSliderItem.dpToPx(context, 64).toFloat())
            .setDuration(300)
            .start()
    } else {
        binding.couponsSubHeader.animate()
            .translationY(-HorizontalSliderItem.dpToPx(context, 16).toFloat())
            .setDuration(300)
            .start()
    }
}
