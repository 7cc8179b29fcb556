package navigation

import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.ResetAdapterCallback

/** A comment was posted: its sheet closes and the coupon's comments load again, the new one first. */
class SubmitCommentListener(val activity: MainActivity) {
    fun onSubmitted() {
        activity.supportFragmentManager.popBackStackImmediate()
        (activity.getCurrentFragment() as? CouponDetailFragment)?.let { ResetAdapterCallback(it).onRefresh() }
    }
}
