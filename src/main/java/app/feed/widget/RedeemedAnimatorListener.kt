package app.feed.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.torlarel.app.listItem.DiscountItem2

/** Once a redeemed discount's overlay has faded in, its card no longer swipes open to redeem. */
class RedeemedAnimatorListener(val item: DiscountItem2) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        item.swipeLayout.setLockDrag(true)
    }
}
