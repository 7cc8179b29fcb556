package com.torlarel.app.coupons

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.api.RtServices
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.RedeemFragment
import com.torlarel.app.fragment.SubmitCommentFragment
import com.torlarel.app.listItem.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A coupon's detail with its comments, from the Home feed's row: a comment posted shows first; Sam's is reported and voted on, its photo opens; the user's own is deleted. */
@RunWith(RobolectricTestRunner::class)
class CouponDetailTest {
    @get:Rule val backendRule = BackendRule()

    @Before
    fun setUp() = HomeFeed.prepare()

    /** The coupon detail that a tap on the Home feed's d4 row opens, once it shows its comments. */
    private fun openCoupon(main: MainActivity): CouponDetailFragment {
        HomeFeed.row(main, "d4").findViewById<View>(R.id.activityCard).performClick()
        MainScreen.await { (main.secondaryFragment as? CouponDetailFragment)?.takeIf { it.view != null }?.adapter?.comments.orEmpty().isNotEmpty() }
        return main.secondaryFragment as CouponDetailFragment
    }

    /** A tap on [view], which the screen shows (the configuration's app_comments shows the comments area). */
    private fun tap(view: View) {
        assertTrue(view.isShown)
        view.performClick()
    }

    private fun rows(list: ListView): List<CommentItem> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<CommentItem>()
    }

    @Test
    fun aPostedCommentShowsFirstAndTheUsersOwnCommentIsDeleted() {
        val main = MainScreen.start("pat@retailer.example")
        val detail = openCoupon(main)
        val list = detail.requireView().findViewById<ListView>(R.id.list)

        // Report Sam's comment.
        val sams = rows(list).first { it.commentData.comment == "Spotless after the deluxe wash" }
        tap(sams.findViewById(R.id.ll_report))
        MainScreen.await { sams.commentData.isReported }

        // Add a comment through the sheet.
        tap(detail.requireView().findViewById(R.id.tv_submit_comment))
        var sheet: SubmitCommentFragment? = null
        MainScreen.await { sheet = main.supportFragmentManager.fragments.filterIsInstance<SubmitCommentFragment>().firstOrNull()?.takeIf { it.view != null }; sheet != null }
        // An empty comment is not sent.
        sheet!!.requireView().findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Please insert comment", ShadowToast.getTextOfLatestToast())
        // Spaces alone are sent; the server's refusal shows its own words.
        sheet!!.requireView().findViewById<EditText>(R.id.comment_input).setText("   ")
        sheet!!.requireView().findViewById<View>(R.id.btn_submit).performClick()
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "comment is required" }
        ShadowDialog.getLatestDialog().dismiss()
        sheet!!.requireView().findViewById<EditText>(R.id.comment_input).setText("Worth it")
        sheet!!.requireView().findViewById<View>(R.id.btn_submit).performClick()
        MainScreen.await { detail.adapter.comments?.firstOrNull()?.comment == "Worth it" }

        // Delete it: the confirm sheet, then Delete Comment.
        tap(rows(list).first { it.commentData.comment == "Worth it" }.findViewById(R.id.ll_delete))
        val confirm = ShadowDialog.getLatestDialog() as BottomSheetDialog
        confirm.findViewById<View>(R.id.login)!!.performClick()
        MainScreen.await { detail.adapter.comments.orEmpty().none { it.comment == "Worth it" } }

        val stored = RtServices.rtService.getDiscountComments(101, "d4", 0f, 0f, 20, 0).execute().body()!!.commentData
        assertEquals(listOf("Spotless after the deluxe wash"), stored.map { it.comment })
        assertTrue(stored[0].isReported)
    }

    @Test
    fun aReportThatCannotReachTheServerClosesItsLoaderAndSaysSo() {
        val main = MainScreen.start("pat@retailer.example")
        val sams = rows(openCoupon(main).requireView().findViewById(R.id.list)).first { it.commentData.comment == "Spotless after the deluxe wash" }
        backendRule.backend.stop()
        tap(sams.findViewById(R.id.ll_report))
        val loader = ShadowDialog.getLatestDialog()
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Failed to report comment, please try again later" }
        assertFalse(loader.isShowing)
        assertFalse(sams.commentData.isReported)
    }

    @Test
    fun redeemingTheCouponAsksFirstThenShowsItsCode() {
        val main = MainScreen.start("pat@retailer.example")
        openCoupon(main).requireView().findViewById<View>(R.id.btn_redeem).performClick()
        // A coupon with a use limit says so before it is redeemed; Redeem closes the dialog and shows the code.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.redeem_confirm_limited), confirm.findViewById<TextView>(R.id.tv_instr).text.toString())
        confirm.findViewById<View>(R.id.btn_redeem).performClick()
        assertFalse(confirm.isShowing)
        MainScreen.await { main.supportFragmentManager.fragments.any { it is RedeemFragment && it.view != null } }
        assertEquals(409, RtServices.rtService.redeemDiscount("d4", 101, "0", "0", 1, 1).execute().code())
    }

    @Test
    fun aDiscountRowsCommentTakesAVoteAndOpensItsPhoto() {
        val main = MainScreen.start("pat@retailer.example")
        val comment = rows(openCoupon(main).requireView().findViewById(R.id.list)).first { it.commentData.id == 2 }
        assertEquals("0", comment.voteCountText.text.toString())

        // A vote up (PUT comments/2) counts on the row and on the server.
        tap(comment.upVoteButton)
        MainScreen.await { comment.voteCountText.text.toString() == "1" }
        val stored = RtServices.rtService.getDiscountComments(101, "d4", 0f, 0f, 20, 0).execute().body()!!.commentData.single()
        assertEquals(1, stored.votes)
        assertEquals(1, stored.commentUser!!.voted)

        // The comment's photo opens full screen with the comment, and closes.
        tap(comment.thumbnailImage)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("\"Spotless after the deluxe wash\"", dialog.findViewById<TextView>(R.id.tv_comment).text.toString())
        dialog.findViewById<View>(R.id.btn_dismiss).performClick()
        assertFalse(dialog.isShowing)
    }
}
