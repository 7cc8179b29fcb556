/*
 * Tests the app's start in Robolectric: the manifest's launch intent opens SplashActivity, which
 * then starts MainActivity, using the backend that BackendRule provides. The app's calls are real
 * HTTP, so nextStarted and waitForDialog idle the main looper and sleep in a loop for up to 60
 * seconds, until an activity starts or a new dialog shows. Robolectric does not follow a started
 * intent, so each test builds the next activity from the captured intent itself. The tests check
 * the tabs and the saved auth token, routing from notification extras and from a link's path, the
 * retry dialog when the backend is stopped, and the two bottom bar styles.
 */
package com.torlarel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.feed.DiscountListFragment
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.torlarel.app.customView.BottomNavigationBubbleAbove
import com.torlarel.app.customView.BottomNavigationViewWithIndicator
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.login.LoginSignUpActivity
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start, from the manifest's launcher, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * backend is a getter, so each use reads the rule's current instance instead of one captured
     * when the test object was built.
     */
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A device has an id, and its user allows location and notifications when the app asks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-test-device")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Runs the main looper until [activity] starts another activity (the app's calls are real HTTP). */
    private fun nextStarted(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first intent the activity started; the shadow hands each intent out
            // once, so a later call waits for the next start.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    @Test
    fun launcherReachesMainScreenWithTheConfiguredTabs() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val next = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The captured intent is not started automatically, so the test builds MainActivity from
        // it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()

        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        val tabs = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        assertEquals(listOf("Home", "Stores", "Card", "Inbox"), tabs)
        // By the time the main screen is up, the start path must have stored an auth token in
        // TORLAREL_PREF.
        assertNotNull(app.getSharedPreferences("TORLAREL_PREF", 0).getString("auth_token", null))
    }

    @Test
    fun notificationForTheLoginRouteOpensLoginSignUp() {
        // The launch intent carries fcm_route app_login with type view; after SplashActivity hands
        // over, MainActivity is expected to start LoginSignUpActivity from these extras.
        val tap = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("fcm_route", "app_login").putExtra("fcm_route_type", "view")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        val next = nextStarted(splash)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(LoginSignUpActivity::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun unreachableBackendShowsTheRetryDialogAndTryAgainCallsAgain() {
        backend.stop() // the app's base URL now names a closed port
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        // A null previous accepts any showing dialog; the second wait passes the first dialog, so
        // only a newly shown one counts.
        val dialog = waitForDialog(null)
        assertEquals("We hit a snag!", dialog.findViewById<TextView>(R.id.header).text.toString())
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        // Try Again loads the configuration again, which fails again.
        assertNotNull(waitForDialog(dialog))
        // No activity was started throughout, so the splash stays put while the backend is down.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aLinkOpensThePageItsPathEndsWith() {
        val link = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(Uri.parse("https://www.retailer.example/deals/snacks"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
        // Polls until the secondary fragment is a DiscountListFragment whose feature route is
        // snacks, the last segment of the link's path.
        MainScreen.await { (main.secondaryFragment as? DiscountListFragment)?.feature?.route == "snacks" }
    }

    /** The configured bar style's bar sits on the first tab at its first draw, then moves to a tapped tab. */
    private fun <T : BottomNavigationView> barFollowsTheSelectedTab(style: String, mark: (T) -> Float) {
        // The backend is set to answer with this bar style before MainScreen.start brings the main
        // screen up.
        backend.setBottomBar(style)
        val main = MainScreen.start()
        // The cast to T is not checked here, so a style that builds a different view class fails
        // only when mark reads the bar.
        @Suppress("UNCHECKED_CAST")
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation) as T
        // A tab's centre is its item view's left edge plus half its width in the parent's
        // coordinates; for example, left 270 and width 270 give 405.
        val centre = { index: Int -> bar.findViewById<View>(bar.menu.getItem(index).itemId).let { it.left + it.width / 2f } }
        // Each poll advances the looper 50 ms so layout and animation can run, and the first draw
        // must put the mark within half a pixel of tab 0's centre.
        MainScreen.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); bar.isLaidOut && Math.abs(mark(bar) - centre(0)) < 0.5f }
        bar.selectedItemId = bar.menu.getItem(3).itemId
        // A second of looper time lets the move to tab 3 finish before the mark is compared with
        // that tab's centre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(centre(3), mark(bar), 0.5f)
    }

    @Test
    fun theBubbleAboveStyleDrawsItsBubbleOverTheSelectedTab() =
        barFollowsTheSelectedTab<BottomNavigationBubbleAbove>("bubble_above") { it.pointTopRight.x }

    @Test
    fun theFilledHighlightStyleDrawsItsIndicatorBehindTheSelectedTab() =
        barFollowsTheSelectedTab<BottomNavigationViewWithIndicator>("filled_highlight") { it.indicatorRect.centerX() }

    private fun waitForDialog(previous: android.app.Dialog?): android.app.Dialog {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val latest = ShadowDialog.getLatestDialog()
            // The dialog must be showing and not the same object as previous, so the dialog that
            // was already handled does not count again.
            if (latest != null && latest !== previous && latest.isShowing) return latest
            Thread.sleep(20)
        }
        throw AssertionError("no dialog")
    }
}
