package com.torlarel.app.loyalty

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.EditText
import android.widget.RadioButton
import com.torlarel.app.fragment.ManageCardContainerFragment
import android.widget.ListView
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.fragment.RewardsContainerFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.inbox.MainScreen
import backend.Backend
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loyalty screens, reached from the main screen's Card tab and side menu. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.startForApp()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    @Test
    fun cardTabShowsTheUsersCardNumberAndLevel() {
        val main = MainScreen.start("pat@retailer.example")
        MainScreen.await { runBlocking { main.userCardConfigured() } }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        MainScreen.await { main.primaryFragment is LoyaltyCardFragment && main.findViewById<View>(R.id.cardsContainer) != null }
        assertEquals("RT00000001", main.findViewById<TextView>(R.id.value).text.toString())
        assertNotNull(main.findViewById<ImageView>(R.id.iv_barcode).drawable)
        assertEquals("Gold", main.findViewById<TextView>(R.id.level).text.toString())
    }

    @Test
    fun sideMenuGreetsTheUserAndOpensASecondaryFeature() {
        val main = MainScreen.start("pat@retailer.example")
        val menu = openMenu(main)
        val titles = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.side_menuText).text.toString() }
        assertEquals(listOf("Support", "Share", "Settings"), titles.drop(1))
        assertEquals("pat@retailer.example", menu.getChildAt(0).findViewById<TextView>(R.id.side_menu_subText).text.toString())
        menu.row("Share").performClick()
        MainScreen.await { main.secondaryFragment is ShareFragment }
    }

    @Test
    fun settingsRecoverAccountSendsTheRecoveryEmail() {
        val main = MainScreen.start("pat@retailer.example")
        settingsRow(main, "Recover Account").performClick()
        MainScreen.await { backend.emailSubjects("pat@retailer.example").isNotEmpty() && org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("Change your recovery e-mail address"), backend.emailSubjects("pat@retailer.example"))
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
        form.findViewById<Button>(R.id.btnContinue).performClick()
        assertEquals("Field cannot be empty", form.findViewById<TextInputLayout>(R.id.edt_msg_container).error.toString())
        form.findViewById<TextView>(R.id.edt_message).text = "The app froze at checkout."
        form.findViewById<Button>(R.id.btnContinue).performClick()
        MainScreen.await { main.primaryFragment is SupportSuccessFragment }
        assertEquals(listOf("The app froze at checkout."), backend.supportTickets("pat@retailer.example"))
    }

    @Test
    fun rewardsTabShowsThePointsHistoryNewestFirst() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("rewards", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.primaryFragment is RewardsContainerFragment && (main.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == 2 }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Card", "Activity"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        MainScreen.await { (main.findViewById<ListView>(R.id.list_points)?.childCount ?: 0) == 2 }
        val rows = main.findViewById<ListView>(R.id.list_points)
        assertEquals(listOf("Sparks, 9 Oddie Blvd", "Reno, 100 Main St"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_address).text.toString() })
        assertEquals("+80", rows.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString())
    }

    @Test
    fun manageCardsNeedsANumberThenAddsACardRemovesTheChosenOneAndResetsThePin() {
        val main = MainScreen.start("pat@retailer.example")
        val page = openManageCards(main)
        MainScreen.await { (page.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 2 }
        page.findViewById<Button>(R.id.btn_add_card).performClick()
        assertEquals("Field cannot be empty", page.findViewById<TextInputLayout>(R.id.username_container).error.toString())
        page.findViewById<EditText>(R.id.edt_cardnumber).setText("6001000300")
        page.findViewById<EditText>(R.id.edit_pin).setText("1357")
        page.findViewById<Button>(R.id.btn_add_card).performClick()
        MainScreen.await { backend.extraCardNumbers("pat@retailer.example").size == 3 }
        page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<RadioButton>(R.id.radio_button).performClick()
        page.findViewById<Button>(R.id.btn_remove).performClick()
        MainScreen.await { backend.extraCardNumbers("pat@retailer.example") == listOf("6001000200", "6001000300") }
        page.findViewById<Button>(R.id.btn_resetpass).performClick()
        MainScreen.await { backend.emailSubjects("pat@retailer.example").contains("Reset your card PIN") }
    }

    @Test
    fun editAccountShowsTheProfileAndSavesTheChangedName() {
        val main = MainScreen.start("pat@retailer.example")
        val page = openManageCards(main)
        page.findViewById<TabLayout>(R.id.about_tabs).getTabAt(1)!!.select()
        MainScreen.await { page.findViewById<EditText>(R.id.et_first_name)?.text?.toString() == "Pat" }
        assertEquals("Reno", page.findViewById<EditText>(R.id.edt_city).text.toString())
        page.findViewById<EditText>(R.id.et_first_name).setText("Patricia")
        page.findViewById<Button>(R.id.btn_save_profile).performClick()
        MainScreen.await { backend.userField("pat@retailer.example", "first_name") == "Patricia" }
    }

    companion object {
        /** Opens manage cards from the Card tab's manage button and returns its screen. */
        fun openManageCards(main: MainActivity): View {
            MainScreen.await { runBlocking { main.userCardConfigured() } }
            main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
            MainScreen.await { main.primaryFragment is LoyaltyCardFragment && main.findViewById<View>(R.id.btn_manage) != null }
            main.findViewById<Button>(R.id.btn_manage).performClick()
            MainScreen.await { (main.secondaryFragment as? ManageCardContainerFragment)?.view != null }
            return main.secondaryFragment!!.requireView()
        }

        /** Opens the side menu as its route does and returns its list of rows. */
        fun openMenu(main: MainActivity): RecyclerView {
            main.navigateToFeature(Feature("menu", "view"), ButtonPriority.PRIMARY)
            MainScreen.await { main.primaryFragment is MenuFragment && (main.findViewById<RecyclerView>(R.id.rv_changeLog)?.childCount ?: 0) > 0 }
            return main.findViewById(R.id.rv_changeLog)
        }

        fun RecyclerView.row(title: String): View =
            (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(R.id.side_menuText).text.toString() == title }

        /** Opens settings from the side menu's first row and returns the row titled [title]. */
        fun settingsRow(main: MainActivity, title: String): TextView {
            openMenu(main).getChildAt(0).performClick()
            MainScreen.await { main.secondaryFragment is AboutFragment && main.findViewById<LinearLayout>(R.id.feedback_container) != null }
            val rows = main.findViewById<LinearLayout>(R.id.feedback_container)
            return (0 until rows.childCount).map { rows.getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == title }
        }
    }
}
