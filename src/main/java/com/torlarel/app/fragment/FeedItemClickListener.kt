/*
 * Routes a click on a coupon detail view to one of several handlers, chosen by the integer action
 * fixed at construction. Handlers read the fragment's tracker and feedItem at click time; the
 * comment path also depends on PrefsStore's new-user flag and a MainActivity host.
 */
package com.torlarel.app.fragment

import android.content.Intent
import android.view.View
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.LoginSignUpActivity
import app.config4.AppConfig
import app.config4.PrefsStore
import app.config4.TransitionStyle
import navigation.DismissCommentListener
import navigation.SubmitCommentListener

/** Shared click listener; [action] selects which handler runs. */
class FeedItemClickListener(
    val fragment: CouponDetailFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Actions 0 and 1 act the same, and any value not listed falls through to openStore.
        when (action) {
            // A null tracker turns the click into a no-op.
            0 -> fragment.tracker?.openMenu()
            1 -> fragment.tracker?.openMenu()
            2 -> fragment.tracker?.showStoreDirectory(fragment.feedItem?.id)
            3 -> {
                // New users are sent to LoginSignUpActivity, and finishing the host removes this
                // screen from the back stack.
                if (PrefsStore.isNewUser()) {
                    fragment.startActivity(Intent(fragment.requireContext(), LoginSignUpActivity::class.java))
                    fragment.requireActivity().finish()
                } else {
                    val nav = fragment.tracker
                    // With no tracker, the comment screen is not opened even though tracker is
                    // unused below.
                    if (nav != null) {
                        val item = fragment.feedItem
                        // Throws ClassCastException if the host is not a MainActivity.
                        val activity = fragment.requireActivity() as MainActivity
                        val submitListener = SubmitCommentListener(activity)
                        val dismissListener = DismissCommentListener(activity)
                        val submitCommentFragment = SubmitCommentFragment()
                        submitCommentFragment.submitListener = submitListener
                        submitCommentFragment.dismissListener = dismissListener
                        // Null when feedItem is null.
                        submitCommentFragment.discountData = item?.discountData
                        activity.addFragment(submitCommentFragment, "submit_comment_fragment", TransitionStyle.SlideUp)
                    }
                }
            }
            else -> fragment.tracker?.openStore(AppConfig.storeData)
        }
    }
}
