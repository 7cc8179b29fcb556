/*
 * Covers the two settings actions that end in a restart: sign-out, confirmed in a sheet that is a
 * child of the settings fragment, and account deletion, confirmed in an AlertDialog. Both reach
 * their row through settingsRow from LoyaltyTest. Both read the restart from the intent that
 * MainScreen.nextStarted returns, whose component must name SplashActivity. The outcome is then
 * checked on the device, where the stored token is gone, and on the fake backend, where the
 * device's account exists or not.
 */
package com.torlarel.app.loyalty

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.fragment.AboutFragment
import com.torlarel.app.fragment.AboutFragment2
import com.torlarel.app.fragment.SupportFragment
import com.torlarel.app.fragment.SupportSuccessFragment
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.MenuFragment
import com.torlarel.app.fragment.ShareFragment
import com.torlarel.app.model.Feature
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import com.torlarel.app.loyalty.LoyaltyTest.Companion.settingsRow

// The settings' sign-out and delete-account restart the app at its splash; each runs in a class of its
// own (a fresh JVM), as what the restart leaves running would reach the next test of the same JVM.

@RunWith(RobolectricTestRunner::class)
class LoyaltySignOutTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun settingsSignOutResetsTheAppToItsSplash() {
        val main = MainScreen.start("pat@retailer.example")
        settingsRow(main, "Sign out").performClick()
        // The sheet is the only child of the settings fragment; single() below fails the test if
        // more than one is present.
        MainScreen.await { (main.secondaryFragment as AboutFragment).childFragmentManager.fragments.isNotEmpty() }
        val sheet = (main.secondaryFragment as AboutFragment).childFragmentManager.fragments.single()
        // The sheet's confirm button carries the id login.
        sheet.requireView().findViewById<Button>(R.id.login).performClick()
        assertEquals(SplashActivity::class.java.name, MainScreen.nextStarted(main).component!!.className)
        // Mode 0 is MODE_PRIVATE; a null token shows the sign-out removed it from the app's
        // preferences.
        assertEquals(null, main.getSharedPreferences("TORLAREL_PREF", 0).getString("auth_token", null))
    }
}

@RunWith(RobolectricTestRunner::class)
class LoyaltyDeleteAccountTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun settingsDeleteAccountDeletesItOnTheServerAndRestarts() {
        // The account's delete route comes with the session of the SMS sign-in (login version 4).
        backend.setLoginType(4)
        // Started with no e-mail, but under login type 4 the backend still gives the device an
        // account, which the next line checks.
        val main = MainScreen.start()
        assertTrue(backend.hasAccountOn("main-screen-device"))
        settingsRow(main, "Delete account").performClick()
        // The app's confirm dialog asks about the account; its OK deletes it.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Delete account?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The positive button is the OK that deletes the account.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(SplashActivity::class.java.name, MainScreen.nextStarted(main).component!!.className)
        assertFalse(backend.hasAccountOn("main-screen-device"))
    }
}
