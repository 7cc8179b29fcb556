/*
 * Chooses what a coupon tap does. A limited coupon (maxLimit above zero) gets the limited-redeem
 * confirmation. Failing that, an online-redemption coupon gets the plain confirmation. Otherwise
 * the tracker, when one is set, opens the feed item's route, and with no tracker the tap does
 * nothing.
 */
package com.torlarel.app.fragment

import android.view.View
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountData

class CouponClickListener(private val discount: DiscountData, private val isOnlineRedemption: Boolean, private val fragment: CouponDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if ((discount.statisticsData?.maxLimit ?: 0) > 0) {
            fragment.showConfirmRedeemDialog(fragment.getResources().getString(R.string.redeem_confirm_limited))
        } else if (isOnlineRedemption) {
            fragment.showConfirmRedeemDialog(fragment.getResources().getString(R.string.redeem_confirm))
        } else if (fragment.tracker != null) {
            fragment.tracker!!.openItemRoute(fragment.feedItem)
        }
    }
    
}
