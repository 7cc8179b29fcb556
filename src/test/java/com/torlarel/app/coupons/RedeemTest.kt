package com.torlarel.app.coupons

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.feed.DiscountListFragment
import app.feed.FeedScreen
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.fragment.RedeemFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import maps.MapsStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import play.ReviewStandIn
import java.time.Duration

/** Redeeming a discount: the code shown securely at full brightness with its countdown; the redeemed state stays. */
@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    /** The home page's row of a discount, as the feed reads it. */
    private fun feedItem(id: String) = runBlocking {
        (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.first { it.id == id }
    }

    private fun redeemed(id: String) = feedItem(id).discountData.redeemed

    @Before
    fun setUp() = HomeFeed.prepare()

    @Test
    fun aDiscountWithARouteAsksFirstThenShowsThePatronCode() {
        // d1's row carries a "discount" route: its tap asks first, then opens the patron screen.
        val main = MainScreen.start("pat@retailer.example")
        val view = openPatron(main).requireView()
        assertEquals("Any size", view.findViewById<TextView>(R.id.subject).text.toString())
        // Two lines: the first fills the expiry row, the second the location row.
        assertEquals("Expires Sunday", view.findViewById<TextView>(R.id.expiry).text.toString())
        assertEquals("At participating stores", view.findViewById<TextView>(R.id.location).text.toString())
        assertEquals(1f, main.window.attributes.screenBrightness)
        assertTrue(redeemed("d1"))
        // Accepted at the counter: the screen closes, and the server refuses a second redemption.
        view.findViewById<Button>(R.id.btnAccepted).performClick()
        MainScreen.await { main.supportFragmentManager.fragments.none { it is AppInfoFragment } }
        assertEquals(409, RtServices.rtService.redeemDiscount("d1", 101, "0", "0", 1, 1).execute().code())
    }

    @Test
    fun aFeedItemsCodeShowsSecurelyAndRedeemsItselfWhenTheCountdownEnds() {
        // d2's row has no route: its tap redeems it and shows its code.
        val main = MainScreen.start("pat@retailer.example")
        HomeFeed.row(main, "d2").performClick()
        var redeem: RedeemFragment? = null
        MainScreen.await { redeem = main.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().firstOrNull()?.takeIf { it.view != null }; redeem != null }
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        assertTrue(redeemed("d2"))
        // The backend's configuration gives 300 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(Regex("03:5[89]").matches(redeem!!.requireView().findViewById<TextView>(R.id.timeLeftText).text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        MainScreen.await { main.supportFragmentManager.fragments.none { it is RedeemFragment } }
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE == 0)
    }

    @Test
    fun aCodeTheServerRefusesIsNotShownButAnError() {
        // d2 was redeemed meanwhile (the row still offers it): the server refuses the row's redemption.
        val main = MainScreen.start("pat@retailer.example")
        assertEquals(200, RtServices.rtService.redeemDiscount("d2", 101, "0", "0", 1, 1).execute().code())
        HomeFeed.row(main, "d2").performClick()
        MainScreen.await { ShadowDialog.getShownDialogs().any { it.isShowing && "Error" in MainScreenTexts.of(it.window!!.decorView) } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(main.supportFragmentManager.fragments.none { it is RedeemFragment })
    }

    @Test
    fun swipingTheCodeUpRedeemsItAndTheReloadedFeedKeepsItRedeemed() {
        val main = MainScreen.start("pat@retailer.example")
        HomeFeed.row(main, "d2").performClick()
        var redeem: RedeemFragment? = null
        MainScreen.await { redeem = main.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().firstOrNull()?.takeIf { it.view != null }; redeem != null }
        val view = redeem!!.requireView()
        assertEquals("400000000022", view.findViewById<TextView>(R.id.tvBarcode).text.toString())
        assertEquals(1f, main.window.attributes.screenBrightness)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // Once both cards slid in, the code card is pushed up onto the coupon and let go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val code = view.findViewById<View>(R.id.codeContainer)
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            code.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 500f, y, 0))
        }
        MainScreen.await { main.supportFragmentManager.fragments.none { it is RedeemFragment } }
        assertEquals(-1f, main.window.attributes.screenBrightness)
        assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE == 0)
        // The page reloaded behind it, with the discount redeemed.
        FeedScreen.await { HomeFeed.feed(main)?.mAdapter?.currentList?.firstOrNull { it.id == "d2" }?.discountData?.redeemed == true }
    }

    @Test
    fun aDiscountRowsBasketAsksFirstThenShowsTheCode() {
        val main = MainScreen.start("pat@retailer.example")
        HomeFeed.row(main, "d4").findViewById<View>(R.id.basketCard).performClick()
        // The confirmation gives the row's fine print as its instruction; Redeem closes it and redeems.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Once a week.", confirm.findViewById<TextView>(R.id.tv_instr).text.toString())
        confirm.findViewById<Button>(R.id.btn_redeem).performClick()
        assertFalse(confirm.isShowing)
        MainScreen.await { main.supportFragmentManager.fragments.any { it is RedeemFragment && it.view != null } }
        assertTrue(redeemed("d4"))
    }

    @Test
    fun aDiscountWithoutFinePrintShowsItsRowAndItsCode() {
        // d5 comes with no fine print at all: its row shows, and its code shows without a fine print row.
        val main = MainScreen.start("pat@retailer.example")
        val row = HomeFeed.row(main, "d5")
        assertTrue("Free air check" in MainScreenTexts.of(row))
        row.findViewById<View>(R.id.basketCard).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_redeem).performClick()
        var redeem: RedeemFragment? = null
        MainScreen.await { redeem = main.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().firstOrNull()?.takeIf { it.view != null }; redeem != null }
        assertEquals("400000000053", redeem!!.requireView().findViewById<TextView>(R.id.tvBarcode).text.toString())
        assertEquals(View.GONE, redeem!!.requireView().findViewById<View>(R.id.tvFinePrint).visibility)
    }

    /** The patron screen of d1, whose discount route asks first. */
    private fun openPatron(main: MainActivity): AppInfoFragment {
        HomeFeed.row(main, "d1").performClick()
        var dialog: android.view.View? = null
        MainScreen.await { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView?.takeIf { "Ready to redeem?" in MainScreenTexts.of(it) }; dialog != null }
        assertTrue(MainScreenTexts.of(dialog!!).containsAll(listOf("Redeem now", "Not now")))
        MainScreenTexts.button(dialog!!, "Redeem now").performClick()
        var patron: AppInfoFragment? = null
        MainScreen.await { patron = main.supportFragmentManager.fragments.filterIsInstance<AppInfoFragment>().firstOrNull()?.takeIf { it.view != null }; patron != null }
        return patron!!
    }

    /** The not-accepted button of a code [screen] of discount [id]: the reason picker reports it and confirms the ticket. */
    private fun reportNotAccepted(screen: View, id: String) {
        screen.findViewById<Button>(R.id.btnNotAccepted).performClick()
        var dialog: View? = null
        MainScreen.await { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView?.takeIf { "Why was the offer not accepted?" in MainScreenTexts.of(it) }; dialog != null }
        // Scrolled down (once the dialog is laid out), the reasons' box is marked as having more above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val box = dialog!!.findViewById<View>(R.id.container)
        assertFalse(box.isSelected)
        dialog!!.findViewById<ScrollView>(R.id.reason_scroller).scrollTo(0, 100)
        assertTrue(box.isSelected)
        // Submitting with no reason picked is refused on the spot.
        dialog!!.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast())
        MainScreenTexts.button(dialog!!, "The offer had expired").performClick()
        dialog!!.findViewById<Button>(R.id.btn_submit).performClick()
        MainScreen.await { "Thanks for telling us" in MainScreenTexts.of(dialog!!) }
        assertEquals(listOf("$id: The offer had expired"), backend.discountReports("pat@retailer.example"))
        assertTrue("We opened a support ticket and will look into it." in MainScreenTexts.of(dialog!!))
        MainScreenTexts.button(dialog!!, "Close").performClick()
        MainScreen.await { ShadowDialog.getShownDialogs().none { it.isShowing && it.window?.decorView == dialog } }
        assertEquals("Successfully submitted support ticket", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notAcceptedAtTheCounterSendsAReportAndTheDialogConfirmsTheTicket() {
        val main = MainScreen.start("pat@retailer.example")
        HomeFeed.row(main, "d2").performClick()
        var redeem: RedeemFragment? = null
        MainScreen.await { redeem = main.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().firstOrNull()?.takeIf { it.view != null }; redeem != null }
        reportNotAccepted(redeem!!.requireView(), "d2")
    }

    @Test
    fun thePatronCodeNotAcceptedSendsItsReportToo() {
        val main = MainScreen.start("pat@retailer.example")
        reportNotAccepted(openPatron(main).requireView(), "d1")
    }

    /** Rating prompts on, and two codes accepted before, so the next accepted code is the third. */
    private fun twoCodesAccepted(): MainActivity {
        backend.setRatingPrompts(true)
        val main = MainScreen.start("pat@retailer.example")
        // Off the main thread: a store read that the start left waiting on the main looper would
        // otherwise hold the store's lock while runBlocking holds the looper.
        val seeded = GlobalScope.async(Dispatchers.IO) { repeat(2) { main.dataStoreManager.updateOutcome() } }
        MainScreen.await { seeded.isCompleted }
        return main
    }

    @Test
    fun everyThirdAcceptedCodeAsksForAReview() {
        val main = twoCodesAccepted()
        val patron = openPatron(main)
        assertEquals(0, ReviewStandIn.shown())
        patron.requireView().findViewById<Button>(R.id.btnAccepted).performClick()
        MainScreen.await { ReviewStandIn.shown() == 1 }
    }

    @Test
    fun aFeedItemsThirdAcceptedCodeAsksForAReviewToo() {
        val main = twoCodesAccepted()
        HomeFeed.row(main, "d2").performClick()
        var redeem: RedeemFragment? = null
        MainScreen.await { redeem = main.supportFragmentManager.fragments.filterIsInstance<RedeemFragment>().firstOrNull()?.takeIf { it.view != null }; redeem != null }
        redeem!!.requireView().findViewById<Button>(R.id.btnAccepted).performClick()
        MainScreen.await { ReviewStandIn.shown() == 1 }
        // Then the code screen closes (BoundAction 22).
        MainScreen.await { main.supportFragmentManager.fragments.none { it is RedeemFragment } }
    }

    @Test
    fun thePatronsReasonPickerMarksItsBoxOnceScrolledOffItsTop() {
        val main = MainScreen.start("pat@retailer.example")
        openPatron(main).requireView().findViewById<Button>(R.id.btnNotAccepted).performClick()
        var dialog: View? = null
        MainScreen.await { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView?.takeIf { "Why was the offer not accepted?" in MainScreenTexts.of(it) }; dialog != null }
        val scroller = dialog!!.findViewById<ScrollView>(R.id.reason_scroller)
        val box = dialog!!.findViewById<LinearLayout>(com.instabug.all.R.id.container)
        shadowOf(Looper.getMainLooper()).idle()
        // ScrollEdgeListener 1
        scroller.scrollTo(0, 20)
        assertTrue(box.isSelected)
        scroller.scrollTo(0, 0)
        assertFalse(box.isSelected)
    }
}

/** The Home tab's feed from the app's start, and its rows. */
object HomeFeed {
    /** The phone knows where it is and the maps module stands in, as the Home feed needs. */
    fun prepare() {
        MapsStandIn.install()
        FeedScreen.placePhone()
    }

    fun feed(main: MainActivity) = (main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment?)?.takeIf { it.view != null }

    /** The view of the feed's row [id], once the feed shows it, scrolled into a phone-sized screen. */
    fun row(main: MainActivity, id: String): View {
        FeedScreen.await { feed(main)?.mAdapter?.currentList?.any { it.id == id } == true }
        return row(feed(main)!!, id)
    }

    /** The view of the row [id] of a [feed] that shows it. */
    fun row(feed: DiscountListFragment, id: String): View {
        val list = feed.binding.recyclerView
        val position = feed.mAdapter.currentList.indexOfFirst { it.id == id }
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}

/** The texts and buttons a screen shows. */
object MainScreenTexts {
    fun of(view: android.view.View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { of(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun button(view: android.view.View, text: String): android.view.View =
        view.touchables.first { it is TextView && it.text.toString() == text }
}
