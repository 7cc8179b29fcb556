package com.torlarel.app.fragment

import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import kotlinx.coroutines.delay

/**
 * Record store view action
 */
suspend fun StoreDetailFragment.recordStoreView(){
    val data = storeData
    rtService.rtService.saveActionMap(
        HashMap<String, String>().apply {
            this["action"] = "view_store"
            this["platform"] = "Android"
            // The id is sent as a string, like every other value in the map.
            this["store_id"] = "${data.id}"
            // A null name omits the store_name key entirely.
            data.name?.let {
                this["store_name"] = it
            }
        }
    )

}

/**
 * Bottom scroll hint
 */
suspend fun StoreDetailFragment.animateScrollHint()  {
    // Scrollability is checked only after a 500ms wait.
    delay(500)
    val canScroll = binding.iconView.logoImage.canScrollVertically(1)
    // Same offsets as the scroll listener: 64dp down at the bottom, 16dp up otherwise.
    if (!canScroll) {
        binding.scrollBottomText.animate()
            .translationY(HorizontalSliderItem.dpToPx(context, 64).toFloat())
            .setDuration(300)
            .start()
    } else {
        binding.scrollBottomText.animate()
            .translationY(-HorizontalSliderItem.dpToPx(context, 16).toFloat())
            .setDuration(300)
            .start()
    }
}
