package app.feed

import app.feed.FeedScreen.await
import android.os.Looper
import app.config4.ButtonPriority
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.AgeGateDialog
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a feed page's answer asks of the screen beyond its rows: an age gate, a sign-in, a payment footer. */
@RunWith(RobolectricTestRunner::class)
class FeedPromptsTest {
    @get:Rule val backendRule = BackendRule()

    @Before
    fun setUp() = FeedScreen.placePhone()

    /** The feed of [page], opened as a route opens it. */
    private fun page(main: MainActivity, page: String): DiscountListFragment {
        main.navigateToFeature(Feature(page, "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.view != null }
        return main.secondaryFragment as DiscountListFragment
    }

    @Test
    fun anAgeGatedPageAsksForTheBirthdayFirst() {
        val feed = page(MainScreen.start("pat@retailer.example"), "wine")
        await { feed.childFragmentManager.findFragmentByTag("dialog") is AgeGateDialog }
    }

    @Test
    fun aPageThatNeedsASignInSendsAGuestToSignIn() {
        val main = MainScreen.start()
        page(main, "members")
        await { main.isFinishing }
        assertEquals(LoginSignUpActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPaymentFooterAsksGooglePayWhichLeavesItUnpaid() {
        val feed = page(MainScreen.start("pat@retailer.example"), "fuel")
        await { feed.binding.filterBadge.text.toString() == "Pay $20.00" }
        feed.binding.filterBadge.performClick()
        // The payment sheet was asked for the footer's route; it comes back unpaid, so nothing is posted.
        assertEquals("/pay/fuel", feed.pendingActionRoute)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(feed.binding.filterBadge.isEnabled)
    }
}
