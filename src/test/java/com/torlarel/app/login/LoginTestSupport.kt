package com.torlarel.app.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.config4.RouteType
import backend.Backend
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start for the sign-in tests: the backend replacement set to a login type, the
 * launcher, the main screen, and the login screen as a route opens it.
 */
object LoginTestSupport {
    val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("TORLAREL_PREF", 0)

    /** Runs the main looper (and lets the network threads answer) until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) {
                // A dialog on screen (the app's error dialogs) usually tells why.
                "timed out waiting for $what; dialog: " + ShadowDialog.getLatestDialog()?.window?.decorView?.let { dumpTexts(it) }
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The texts a view shows, in order. */
    fun dumpTexts(v: View): String = when (v) {
        is ViewGroup -> (0 until v.childCount).joinToString(",") { dumpTexts(v.getChildAt(it)) }
        is TextView -> v.text.toString()
        else -> ""
    }

    /** The activity [from] starts next, created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor("${type.simpleName}") {
            intent = shadowOf(from).nextStartedActivity ?: intent
            intent?.component?.className == type.name
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the backend with [loginType] and the app from its launcher, up to the main screen. */
    fun startApp(backend: Backend, loginType: Long): MainActivity {
        backend.setLoginType(loginType)
        val app = RuntimeEnvironment.getApplication()
        // A device has an id, and its user allows location when the app asks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "login-test-device")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return next(splash, MainActivity::class.java)
    }

    /** Opens the sign-in screens the way the app_login route does, and waits for [destination]. */
    fun openLogin(main: MainActivity, destination: Int): LoginSignUpActivity {
        main.navigateToFeature(Feature("app_login", RouteType.VIEW.routeType), null)
        val login = next(main, LoginSignUpActivity::class.java)
        waitFor("destination") { login.navController?.currentDestination?.id == destination }
        return login
    }

    /** The fragment on screen in the sign-in host. */
    fun current(login: LoginSignUpActivity): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        val host = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun <V : View> view(login: LoginSignUpActivity, id: Int): V = current(login).requireView().findViewById(id)

    fun type(login: LoginSignUpActivity, id: Int, text: String) {
        view<TextView>(login, id).text = text
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun click(login: LoginSignUpActivity, id: Int) {
        view<View>(login, id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the main screen the sign-in opens, and checks that it came from the sign-in. */
    fun mainAfter(login: LoginSignUpActivity, signedUp: Boolean): MainActivity {
        val main = next(login, MainActivity::class.java)
        assertEquals(signedUp, main.intent.getBooleanExtra("user_signed_up", !signedUp))
        return main
    }
}
