/*
 * Checks that the loyalty card can be signed out from two places: the condensed card sheet shown
 * over the Card tab, and the Card tab's own page. In both, the sign-out is confirmed in a
 * LoginBottomSheet that is added as a child fragment of that screen. A third test shows that the
 * settings' sign-out sheet is gone after the activity is recreated. Every test starts the main
 * screen for one account, waits with MainScreen.await until views exist, and then clicks them by
 * id. Success is read from the fake backend, where the account's loyalty_card field turns to
 * "false".
 */
package com.torlarel.app.loyalty

import android.widget.Button
import android.widget.TextView
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.AboutFragment
import com.torlarel.app.fragment.LoginBottomSheet
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import com.torlarel.app.model.Feature
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.torlarel.app.loyalty.LoyaltyTest.Companion.settingsRow
import org.robolectric.RobolectricTestRunner

/** The card's sign-out, confirmed in its sheet: the condensed card sheet's (the merged dispatch6.DispatchHolder, kind 7), the card page's (dispatch4.ActionDispatcher, kind 7). */
@RunWith(RobolectricTestRunner::class)
class CardSheetSignOutTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun confirmingTheSignOutLetsTheCardGo() {
        val main = MainScreen.start("pat@retailer.example")
        // userCardConfigured suspends, so each poll runs it blocking until it reports true; only
        // then is the Card tab selected.
        MainScreen.await { runBlocking { main.userCardConfigured() } }
        // Setting selectedItemId selects that item as a tap would.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        MainScreen.await { main.primaryFragment is LoyaltyCardFragment }
        main.navigateToFeature(Feature("condensed_loyalty_card", "view"), ButtonPriority.SECONDARY)
        // The wait is on the fragment's view, not just the fragment, because the cast and the
        // lookups below need a built view.
        MainScreen.await { main.supportFragmentManager.findFragmentById(R.id.full_screen_container)?.view != null }
        val sheet = main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as LoyaltyCardModalFragment
        sheet.requireView().findViewById<TextView>(R.id.tv_logout).performClick()
        // The confirmation is a child of the card sheet, so it is found in the sheet's own
        // fragment manager, not the activity's.
        MainScreen.await { sheet.childFragmentManager.fragments.any { it is LoginBottomSheet && it.view != null } }
        val confirm = sheet.childFragmentManager.fragments.first { it is LoginBottomSheet }.requireView().findViewById<Button>(R.id.login)
        confirm.performClick()
        // The field changes only once the server has handled the request, so it is polled before
        // the assertion reads it.
        MainScreen.await { backendRule.backend.userField("pat@retailer.example", "loyalty_card") == "false" }
        assertEquals("false", backendRule.backend.userField("pat@retailer.example", "loyalty_card"))
    }

    @Test
    fun confirmingTheCardPagesSignOutLetsTheCardGo() {
        val main = MainScreen.start("pat@retailer.example")
        MainScreen.await { runBlocking { main.userCardConfigured() } }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        // The safe cast lets the wait go on while another fragment still fills the primary slot.
        MainScreen.await { (main.primaryFragment as? LoyaltyCardFragment)?.view != null }
        val card = main.primaryFragment as LoyaltyCardFragment
        card.requireView().findViewById<TextView>(R.id.tv_logout).performClick()
        MainScreen.await { card.childFragmentManager.fragments.any { it is LoginBottomSheet && it.view != null } }
        card.childFragmentManager.fragments.first { it is LoginBottomSheet }.requireView().findViewById<Button>(R.id.login).performClick()
        MainScreen.await { backendRule.backend.userField("pat@retailer.example", "loyalty_card") == "false" }
    }

    @Test
    fun theSettingsSignOutSheetOutlivesARotation() {
        val main = MainScreen.start("pat@retailer.example")
        settingsRow(main, "Sign out").performClick()
        // The sheet only has to be added here; it is never confirmed.
        MainScreen.await { (main.secondaryFragment as AboutFragment).childFragmentManager.fragments.any { it is LoginBottomSheet } }
        // A rotation recreates the screen and the fragment manager rebuilds the settings; the sheet,
        // rebuilt without its texts and callback, closes.
        val restored = MainScreen.controller.recreate().get()
        // A lambda, so each poll looks the fragment up again in the restored fragment manager.
        val settings = { restored.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? AboutFragment }
        MainScreen.await { settings()?.view != null }
        // The !! relies on the wait above, which has already seen the settings fragment and its
        // view.
        MainScreen.await { settings()!!.childFragmentManager.fragments.none { it is LoginBottomSheet } }
    }
}
