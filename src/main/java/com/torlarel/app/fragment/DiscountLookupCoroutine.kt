/*
 * Runs as a suspend function over a coroutine scope and makes one share-tracking call to the
 * remote service. When kind is 0 it records an app share. Otherwise it records a discount share,
 * sending the fragment's discount id, the store id and the device's current coordinates.
 */
package com.torlarel.app.fragment

import app.api.RtServices
import app.config4.AppConfig
import kotlinx.coroutines.CoroutineScope

class DiscountLookupCoroutine(
    private val fragment: ShareFragment,
    private val discountId: String
) : suspend (CoroutineScope) -> Unit {

    /** What the share buttons launch: [kind] 0 records an app share, else a discount share, on [platform]. */
    private var kind = 0

    /**
     * The secondary constructor passes platform through as discountId, so that string is the first
     * argument of both share calls.
     */
    constructor(fragment: ShareFragment, platform: String, continuation: Any?, kind: Int) : this(fragment, platform) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) shareApp() else shareDiscount()
    }

    suspend fun shareApp() {
        RtServices.rtService.shareApp(discountId)
    }

    suspend fun shareDiscount() {
        // A null discount or id yields the string "null" here, because Kotlin's toString on a
        // nullable value does not throw.
        val discountCode = fragment.discount?.id.toString()
        val appId = AppConfig.storeData.id.toString()
        // Both coordinates are read from the fragment's location manager at call time and narrowed
        // to Float for the request.
        val latitude = fragment.locationManager.latitude().toFloat()
        val longitude = fragment.locationManager.longitude().toFloat()

        RtServices.rtService.shareDiscount(
            discountId, discountCode, appId, latitude, longitude
        )
    }
}
