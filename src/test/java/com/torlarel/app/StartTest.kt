package com.torlarel.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import app.inbox.BackendRule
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
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()

        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        val tabs = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        assertEquals(listOf("Home", "Stores", "Card", "Inbox"), tabs)
        assertNotNull(app.getSharedPreferences("TORLAREL_PREF", 0).getString("auth_token", null))
    }

    @Test
    fun notificationForTheLoginRouteOpensLoginSignUp() {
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

        val dialog = waitForDialog(null)
        assertEquals("We hit a snag!", dialog.findViewById<TextView>(R.id.header).text.toString())
        dialog.findViewById<Button>(R.id.btn_submit).performClick()
        // Try Again loads the configuration again, which fails again.
        assertNotNull(waitForDialog(dialog))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    private fun waitForDialog(previous: android.app.Dialog?): android.app.Dialog {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val latest = ShadowDialog.getLatestDialog()
            if (latest != null && latest !== previous && latest.isShowing) return latest
            Thread.sleep(20)
        }
        throw AssertionError("no dialog")
    }
}
