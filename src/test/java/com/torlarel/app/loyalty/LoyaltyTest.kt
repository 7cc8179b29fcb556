/*
 * Covers the loyalty screens reached from the main screen: the Card tab, the side menu and its
 * logo, share, the settings rows, and support with its links and ticket form. The companion's
 * openMenu, row, settingsRow and shownSettingsRow are shared with other test classes. settingsRow
 * opens settings through the menu, and shownSettingsRow reuses a settings screen already on show.
 * Failures are caught through snags, which counts the shown "We hit a snag!" dialogs; each retry
 * opens a new one, so the tests wait on the count growing. Server-side results are read from the
 * fake backend's recorded e-mails, tickets and accounts.
 */
package com.torlarel.app.loyalty

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.EditText
import android.widget.RadioButton
import com.torlarel.app.fragment.ManageCardContainerFragment
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import android.widget.ListView
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.fragment.RewardsContainerFragment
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
import com.torlarel.app.fragment.RTWebViewFragment
import app.feed.DiscountListFragment
import android.webkit.WebView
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The loyalty screens, reached from the main screen's Card tab and side menu. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun cardTabShowsTheUsersCardNumberAndLevel() {
        val main = MainScreen.start("pat@retailer.example")
        MainScreen.await { runBlocking { main.userCardConfigured() } }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        // Waiting on the cards container means the card's views are bound before their texts are
        // read.
        MainScreen.await { main.primaryFragment is LoyaltyCardFragment && main.findViewById<View>(R.id.cardsContainer) != null }
        assertEquals("RT00000001", main.findViewById<TextView>(R.id.value).text.toString())
        assertNotNull(main.findViewById<ImageView>(R.id.iv_barcode).drawable)
        assertEquals("Gold", main.findViewById<TextView>(R.id.level).text.toString())
    }

    @Test
    fun sideMenuGreetsTheUserAndOpensASecondaryFeature() {
        val main = MainScreen.start("pat@retailer.example")
        val menu = openMenu(main)
        // Row 0 is the greeting row, so drop(1) leaves only the feature rows.
        val titles = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.side_menuText).text.toString() }
        assertEquals(listOf("Support", "Share", "Settings"), titles.drop(1))
        // The greeting row's subtitle is the signed-in account's e-mail.
        assertEquals("pat@retailer.example", menu.getChildAt(0).findViewById<TextView>(R.id.side_menu_subText).text.toString())
        // The platform's logo, which the configuration shows, opens its page.
        val logo = main.findViewById<ImageView>(R.id.img_logo)
        assertEquals(View.VISIBLE, logo.visibility)
        logo.performClick()
        // nextStartedActivity returns the intent the logo's click started, and its data is the
        // page's URL.
        assertEquals("https://platform.example/", shadowOf(main).nextStartedActivity.data.toString())
        menu.row("Share").performClick()
        MainScreen.await { main.secondaryFragment is ShareFragment }
    }

    @Test
    fun theShareScreenOutlivesARotation() {
        val main = MainScreen.start("pat@retailer.example")
        openMenu(main).row("Share").performClick()
        MainScreen.await { (main.secondaryFragment as? ShareFragment)?.view != null }
        // A rotation recreates the screen, and the fragment manager rebuilds the share screen.
        val restored = MainScreen.controller.recreate().get()
        // A lambda, so each poll looks the fragment up again in the restored activity.
        val shown = { restored.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? ShareFragment }
        MainScreen.await { shown()?.view != null }
    }

    @Test
    fun settingsRecoverAccountSendsTheRecoveryEmail() {
        val main = MainScreen.start("pat@retailer.example")
        settingsRow(main, "Recover Account").performClick()
        // Waits both for the e-mail to be recorded and for the confirmation dialog to show.
        MainScreen.await { backend.emailSubjects("pat@retailer.example").isNotEmpty() && org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        // Exactly one e-mail, with this subject, went out.
        assertEquals(listOf("Change your recovery e-mail address"), backend.emailSubjects("pat@retailer.example"))
    }

    @Test
    fun recoverAccountWithNoAddressOnFileShowsASnagWhoseTryAgainAsksAgain() {
        // Started with no e-mail, so the account has no recovery address on file.
        val main = MainScreen.start()
        settingsRow(main, "Recover Account").performClick()
        MainScreen.await { snags().size == 1 }
        // Try Again, the btn_submit button, asks again and opens a second snag instead of reusing
        // the first.
        snags()[0].findViewById<Button>(R.id.btn_submit).performClick()
        MainScreen.await { snags().size == 2 }
    }

    @Test
    fun recoveryMailsAskedOfflineShowASnag() {
        val main = MainScreen.start("pat@retailer.example")
        val recover = settingsRow(main, "Recover Account")
        backend.stop() // the app's base URL now names a closed port
        recover.performClick()
        MainScreen.await { snags().size == 1 }
        // Try Again asks again, still offline.
        snags()[0].findViewById<Button>(R.id.btn_submit).performClick()
        MainScreen.await { snags().size == 2 }
        // Settings is already on show, so the row is taken from the visible screen without opening
        // the menu again.
        shownSettingsRow(main, "Change Recovery Email").performClick()
        MainScreen.await { snags().size == 3 }
    }

    @Test
    fun settingsDeleteAccountTheServerFailsClosesTheLoaderAndKeepsTheAccount() {
        // The account's delete route comes with the session of the SMS sign-in (login version 4).
        backend.setLoginType(4)
        val main = MainScreen.start()
        // The backend fails requests to this path, so the delete request fails on the server.
        backend.failingPath = "/v2/users/me/delete"
        settingsRow(main, "Delete account").performClick()
        // The loader's shadow is taken before confirming, so its dismissal can be checked
        // afterwards; it is not dismissed yet.
        val loader = shadowOf(main.loadingDialog)
        assertFalse(loader.hasBeenDismissed())
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Both checks are needed, since the dialog must have been dismissed and must no longer be
        // showing.
        MainScreen.await { loader.hasBeenDismissed() && !main.loadingDialog!!.isShowing }
        assertTrue(backend.hasAccountOn("main-screen-device"))
        // The failed delete leaves the account in place and starts no restart, so the activity
        // keeps running.
        assertFalse(main.isFinishing)
    }

    /** The "We hit a snag!" dialogs shown so far. */
    private fun snags() = ShadowDialog.getShownDialogs().filter { it.findViewById<TextView>(R.id.header)?.text?.toString() == "We hit a snag!" }

    @Test
    fun settingsChangeRecoveryEmailWebPageAndPreferencesRows() {
        val main = MainScreen.start("pat@retailer.example")
        settingsRow(main, "Change Recovery Email").performClick()
        MainScreen.await { backend.emailSubjects("pat@retailer.example").isNotEmpty() }
        assertEquals(listOf("Recover your account"), backend.emailSubjects("pat@retailer.example"))
        val settings = main.secondaryFragment as AboutFragment
        val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
        // Only TextView children are titled rows; first fails the test if no row has the title.
        fun row(title: String) = (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == title }
        row("Privacy policy").performClick()
        // The web page is opened as a child of settings, under the tag webview_fragment.
        MainScreen.await { (settings.childFragmentManager.findFragmentByTag("webview_fragment") as RTWebViewFragment?)?.view != null }
        // Only the start of the loaded URL is checked.
        assertTrue(shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://pages.example/privacy"))
        row("Notification preferences").performClick()
        MainScreen.await { main.secondaryFragment is DiscountListFragment }
        // The "url" argument holds a key, notification_preferences, not a web address.
        assertEquals("notification_preferences", main.secondaryFragment!!.requireArguments().getString("url"))
    }

    @Test
    fun supportLinkRowOpensItsPageOverSupport() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("support", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.primaryFragment is AboutFragment2 && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
        val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == "Help center" }.performClick()
        val support = main.primaryFragment as AboutFragment2
        MainScreen.await { (support.childFragmentManager.findFragmentByTag("webview_fragment") as RTWebViewFragment?)?.view != null }
        // The URL is read from the fragment's url property, not from the WebView.
        assertEquals("https://pages.example/help", (support.childFragmentManager.findFragmentByTag("webview_fragment") as RTWebViewFragment).url)
    }

    @Test
    fun supportTicketNeedsAMessageThenIsSentAndTheSuccessScreenShows() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("support", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.primaryFragment is AboutFragment2 && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
        val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
        (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == "App problem" }.performClick()
        val support = main.primaryFragment as AboutFragment2
        MainScreen.await { support.childFragmentManager.fragments.any { it is SupportFragment && it.view != null } }
        val form = support.childFragmentManager.fragments.filterIsInstance<SupportFragment>().single().requireView()
        form.findViewById<TextView>(R.id.edt_email).text = "pat@retailer.example"
        // The e-mail is filled in but the message is empty, so Continue only shows the field's
        // error.
        form.findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals("Field cannot be empty", form.findViewById<TextInputLayout>(R.id.edt_msg_container).error.toString())
        // Tapping the message field clears its error.
        form.findViewById<TextView>(R.id.edt_message).performClick()
        assertNull(form.findViewById<TextInputLayout>(R.id.edt_msg_container).error)
        form.findViewById<TextView>(R.id.edt_message).text = "The app froze at checkout."
        form.findViewById<Button>(R.id.btnContinue).performClick()
        MainScreen.await { main.primaryFragment is SupportSuccessFragment }
        // The backend recorded exactly this one ticket for the account.
        assertEquals(listOf("The app froze at checkout."), backend.supportTickets("pat@retailer.example"))
    }

    @Test
    fun supportPushedOverHomeLeavesByTheToolbarsArrowAndHomeHidesTheToolbarAgain() {
        val main = MainScreen.start("pat@retailer.example")
        val toolbar = main.binding.toolbarBinding.rootLayout
        // Home is the DiscountListFragment, and the toolbar is hidden while it shows.
        MainScreen.await { main.primaryFragment is DiscountListFragment && toolbar.visibility == View.GONE }
        main.navigateToFeature(Feature("support", "view"), ButtonPriority.SECONDARY)
        MainScreen.await { main.secondaryFragment is AboutFragment2 && main.binding.toolbarBinding.ivBack.visibility == View.VISIBLE }
        main.binding.toolbarBinding.ivBack.performClick()
        // The back arrow removes the support page from the secondary slot.
        MainScreen.await { main.secondaryFragment == null }
        // Back on home, the toolbar is hidden again.
        MainScreen.await { toolbar.visibility == View.GONE }
    }

    companion object {
        /** Opens the side menu as its route does and returns its list of rows. */
        fun openMenu(main: MainActivity): RecyclerView {
            main.navigateToFeature(Feature("menu", "view"), ButtonPriority.PRIMARY)
            // Rows exist only after the adapter binds, so the wait needs at least one child.
            MainScreen.await { main.primaryFragment is MenuFragment && (main.findViewById<RecyclerView>(R.id.rv_changeLog)?.childCount ?: 0) > 0 }
            // Laid out a phone's length below the platform's logo, so that every row shows.
            return main.findViewById<RecyclerView>(R.id.rv_changeLog).apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 2000)
            }
        }

        fun RecyclerView.row(title: String): View =
            (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.side_menuText).text.toString() == title }

        /** Opens settings from the side menu's first row and returns the row titled [title]. */
        fun settingsRow(main: MainActivity, title: String): TextView {
            // The settings row is index 0, which also carries the greeting.
            openMenu(main).getChildAt(0).performClick()
            MainScreen.await { main.secondaryFragment is AboutFragment && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
            return shownSettingsRow(main, title)
        }

        /** The row titled [title] of the settings screen on show. */
        fun shownSettingsRow(main: MainActivity, title: String): TextView {
            val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
            // first fails the test if no row on the screen has the title.
            return (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == title }
        }
    }
}
