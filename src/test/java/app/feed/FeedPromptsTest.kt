package app.feed

import app.feed.FeedScreen.await
import android.os.Looper
import app.config4.ButtonPriority
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.PaymentData
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.SplashActivity
import org.robolectric.shadows.ShadowDialog
import play.AppUpdateStandIn
import play.ReviewStandIn
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** What a feed page's answer asks of the screen beyond its rows: a sign-in, a payment footer (the age gate: AgeGateTest). */
@RunWith(RobolectricTestRunner::class)
class FeedPromptsTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Before
    fun setUp() = FeedScreen.placePhone()

    /** The feed of [page], opened as a route opens it. */
    private fun page(main: MainActivity, page: String): DiscountListFragment {
        main.navigateToFeature(Feature(page, "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.view != null }
        return main.secondaryFragment as DiscountListFragment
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
        // Paid (set by this test alone: the sheet's task comes back successful), the route is posted.
        feed.activityLauncher.launch(Tasks.forResult<PaymentData>(null))
        await { feed.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Paid $20.00" }
    }

    /** The Home tab's feed once its rows show. */
    private fun home(main: MainActivity): DiscountListFragment {
        val feed = { main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment? }
        await { feed()?.takeIf { it.view != null }?.mAdapter?.currentList?.any { it.id == "club" } == true }
        return feed()!!
    }

    @Test
    fun aChangeOfTheAppsDataAsksForARestart() {
        val main = MainScreen.start("pat@retailer.example")
        val feed = home(main)
        // The server's app configuration changes; the next page load carries its new hash.
        backend.setStoreNavigatorVersion(2)
        feed.onRefresh()
        await { ShadowDialog.getLatestDialog()?.let { "App Restart Required" in FeedScreen.texts(it.window!!.decorView) } == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        (dialog.touchables.first { it is Button && it.text.toString() == "Continue" }).performClick()
        assertEquals(SplashActivity::class.java.name, MainScreen.nextStarted(main).component!!.className)
    }

    @Test
    fun anUpdateThreeDaysOldIsOfferedAndOnceDownloadedRestartInstallsIt() {
        val main = MainScreen.start("pat@retailer.example")
        home(main)
        // An update three days old reaches the store; the next feed screen checks for it and offers it (flexible).
        val store = AppUpdateStandIn.store()
        store.setUpdateAvailable(Int.MAX_VALUE)
        store.setClientVersionStalenessDays(3)
        page(main, "club")
        await { store.isConfirmationDialogVisible }
        // The user takes the update; it downloads while the app runs.
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        val screen = main.findViewById<android.view.View>(R.id.parentContainer)
        await { "Update is ready to be installed!" in FeedScreen.texts(screen) }
        (screen.touchables.first { it is Button && it.text.toString() == "Restart" }).performClick()
        assertTrue(store.isInstallSplashScreenVisible)
    }

    @Test
    fun aPageThatAsksForARatingOpensTheReviewSheet() {
        backend.setRatingPrompts(true)
        val main = MainScreen.start("pat@retailer.example")
        page(main, "fuel")
        await { ReviewStandIn.shown() == 1 }
        // The prompt's time is stored, so no page asks again for thirty days.
        await { !runBlocking { main.dataStoreManager.reminderFlow.first() } }
    }
}
