package com.torlarel.app.fragment

import app.api.RtServices
import app.config4.AppConfig

class DiscountLookupCoroutine(
    private val fragment: ShareFragment,
    private val discountId: String
) {

    suspend fun shareApp() {
        RtServices.rtService.shareApp(discountId)
    }

    suspend fun shareDiscount() {
        // A null discount yields the string "null" here rather than throwing.
        val discountCode = fragment.discount?.id.toString()
        val appId = AppConfig.storeData.id.toString()
        // Coordinates are narrowed to Float to match the request parameters.
        val latitude = fragment.locationManager.latitude().toFloat()
        val longitude = fragment.locationManager.longitude().toFloat()

        RtServices.rtService.shareDiscount(
            discountId, discountCode, appId, latitude, longitude
        )
    }
}
