package com.torlarel.app.coupons

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.activity.callbacks.ToolbarUpdater
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.TransitionStyle
import app.feed.FeedActionListener
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.SubmitCommentFragment
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A coupon's detail with its comments: a comment posted shows first; Sam's is reported; the user's own is deleted. */
@RunWith(RobolectricTestRunner::class)
class CouponDetailTest {
    @get:Rule val backendRule = BackendRule()

    /**
     * What a feed card's tap does (MainNavigationHandler.showDiscountComments, which comes in with the
     * feed): the coupon detail pushed over the current tab, its redeem handed to MainActivity.openDiscount.
     */
    private fun openCoupon(main: MainActivity, item: DiscountsFeedResponse.FeedItem): CouponDetailFragment {
        val fragment = CouponDetailFragment()
        fragment.discount = item.discountData
        fragment.feedItem = item
        fragment.analytics = ToolbarUpdater(main)
        fragment.tracker = object : FeedActionListener {
            override fun openItemRoute(item: DiscountsFeedResponse.FeedItem?) = main.openDiscount(item, item?.discountData?.route)
        }
        fragment.hideCommentsWhenDisabled = main.appVersion?.featuresData?.attributes?.appComments == true
        main.replaceFragment(fragment, "discount_comment_fragment", TransitionStyle.SlideIn)
        return fragment
    }

    private fun rows(list: ListView): List<CommentItem> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CommentItem>()
    }

    @Test
    fun aPostedCommentShowsFirstAndTheUsersOwnCommentIsDeleted() {
        val main = MainScreen.start("pat@retailer.example")
        // A tab whose screen is in the build.
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        val item = runBlocking {
            (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.first { it.id == "d1" }
        }
        val detail = openCoupon(main, item)
        MainScreen.await { detail.view != null && detail.adapter.comments.orEmpty().any { it.comment == "Great deal" } }
        val list = detail.requireView().findViewById<ListView>(R.id.list)

        // Report Sam's comment.
        val sams = rows(list).first { it.commentData.comment == "Great deal" }
        sams.findViewById<View>(R.id.ll_report).performClick()
        MainScreen.await { sams.commentData.isReported }

        // Add a comment through the sheet.
        detail.requireView().findViewById<View>(R.id.tv_submit_comment).performClick()
        var sheet: SubmitCommentFragment? = null
        MainScreen.await { sheet = main.supportFragmentManager.fragments.filterIsInstance<SubmitCommentFragment>().firstOrNull()?.takeIf { it.view != null }; sheet != null }
        // An empty comment is not sent.
        sheet!!.requireView().findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please insert comment", ShadowToast.getTextOfLatestToast())
        sheet!!.requireView().findViewById<EditText>(R.id.comment_input).setText("Worth it")
        sheet!!.requireView().findViewById<View>(R.id.btn_submit).performClick()
        MainScreen.await { detail.adapter.comments?.firstOrNull()?.comment == "Worth it" }

        // Delete it: the confirm sheet, then Delete Comment.
        rows(list).first { it.commentData.comment == "Worth it" }.findViewById<View>(R.id.ll_delete).performClick()
        val confirm = ShadowDialog.getLatestDialog() as BottomSheetDialog
        confirm.findViewById<View>(R.id.login)!!.performClick()
        MainScreen.await { detail.adapter.comments.orEmpty().none { it.comment == "Worth it" } }

        val stored = RtServices.rtService.getDiscountComments(101, "d1", 0f, 0f, 20, 0).execute().body()!!.commentData
        assertEquals(listOf("Great deal"), stored.map { it.comment })
        assertTrue(stored[0].isReported)
    }

    @Test
    fun aDiscountRowsCommentTakesAVoteAndOpensItsPhoto() {
        HomeFeed.prepare()
        val main = MainScreen.start("pat@retailer.example")
        HomeFeed.row(main, "d4").findViewById<View>(R.id.activityCard).performClick()
        MainScreen.await { (main.secondaryFragment as? CouponDetailFragment)?.takeIf { it.view != null }?.adapter?.comments.orEmpty().isNotEmpty() }
        val comment = rows(main.secondaryFragment!!.requireView().findViewById(R.id.list)).first { it.commentData.id == 2 }
        assertEquals("0", comment.voteCountText.text.toString())

        // A vote up (PUT comments/2) counts on the row and on the server.
        comment.upVoteButton.performClick()
        MainScreen.await { comment.voteCountText.text.toString() == "1" }
        val stored = RtServices.rtService.getDiscountComments(101, "d4", 0f, 0f, 20, 0).execute().body()!!.commentData.single()
        assertEquals(1, stored.votes)
        assertEquals(1, stored.commentUser!!.voted)

        // The comment's photo opens full screen with the comment, and closes.
        comment.thumbnailImage.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("\"Spotless after the deluxe wash\"", dialog.findViewById<TextView>(R.id.tv_comment).text.toString())
        dialog.findViewById<View>(R.id.btn_dismiss).performClick()
        assertFalse(dialog.isShowing)
    }
}
