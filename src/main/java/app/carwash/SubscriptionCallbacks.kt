/*
 * Pairs the subscription fragment with the holder that loadSubscriptions filled, as a
 * CouponClickListener.
 */
package app.carwash

import com.torlarel.app.model.SubscriptionData
import kotlin.jvm.internal.Ref

class SubscriptionCallbacks(
    val fragment: SubscriptionFragment,
    val subscriptionRef: Ref.ObjectRef<SubscriptionData?>
) : CouponClickListener {

}
