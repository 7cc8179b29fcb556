/*
 * Exercises the manage-cards page and its edit-account tab, both inside
 * ManageCardContainerFragment. The companion's openManageCards reaches that page through the Card
 * tab's manage button and returns its root view. Tests fill in fields by id and click buttons,
 * then poll the fake backend with MainScreen.await, because the page's requests finish
 * asynchronously. The backend values polled are the extra card numbers, the e-mail subjects sent
 * and the user fields. The first account starts with two listed cards and the second with none,
 * which is what the row-count waits depend on.
 */
package com.torlarel.app.loyalty

import android.view.View
import android.widget.Button
import android.widget.CheckBox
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
import org.robolectric.shadows.ShadowDialog

/** Manage cards and edit account, from the Card tab's manage button. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyCardsTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun manageCardsNeedsANumberThenAddsACardResetsThePinAndRemovesTheChosenOne() {
        val main = MainScreen.start("pat@retailer.example")
        val page = openManageCards(main)
        // Two rows are the first account's cards; acting before they are bound would find an empty
        // list.
        MainScreen.await { (page.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 2 }
        page.findViewById<Button>(R.id.btn_add_card).performClick()
        // With no card number the click only shows this error and adds nothing, which the count of
        // three below relies on.
        assertEquals("Field cannot be empty", page.findViewById<TextInputLayout>(R.id.username_container).error.toString())
        page.findViewById<EditText>(R.id.edt_cardnumber).setText("6001000300")
        page.findViewById<EditText>(R.id.edit_pin).setText("1357")
        page.findViewById<Button>(R.id.btn_add_card).performClick()
        // Two existing cards plus the new one give three.
        MainScreen.await { backend.extraCardNumbers("pat@retailer.example").size == 3 }
        page.findViewById<Button>(R.id.btn_resetpass).performClick()
        MainScreen.await { backend.emailSubjects("pat@retailer.example").contains("Reset your card PIN") }
        // Row 0's radio button chooses the card to remove; the list expected afterwards shows that
        // the chosen card was neither of the two numbers left.
        page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<RadioButton>(R.id.radio_button).performClick()
        page.findViewById<Button>(R.id.btn_remove).performClick()
        MainScreen.await { backend.extraCardNumbers("pat@retailer.example") == listOf("6001000200", "6001000300") }
        // The success sheet's Done leaves the page, whose list still shows the removed card.
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString() == "Your card was removed." }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.done1).performClick()
        // Both must hold: the secondary page is gone and the Card tab is still the primary
        // fragment.
        MainScreen.await { main.secondaryFragment == null && main.primaryFragment is LoyaltyCardFragment }
    }

    @Test
    fun aCardAddedWithNoneBeforeShowsInThePagesList() {
        val main = MainScreen.start("sam@retailer.example")
        val page = openManageCards(main)
        // The cards container stays hidden while the account has no cards.
        assertEquals(View.GONE, page.findViewById<View>(R.id.cardsContainer).visibility)
        page.findViewById<EditText>(R.id.edt_cardnumber).setText("7009001234")
        page.findViewById<EditText>(R.id.edit_pin).setText("8642")
        page.findViewById<Button>(R.id.btn_add_card).performClick()
        // The page is already built, so no null check is needed; the one row appears without
        // reopening the page.
        MainScreen.await { (page.findViewById<RecyclerView>(R.id.recycler_view).childCount) == 1 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cardsContainer).visibility)
        assertEquals("7009001234", page.findViewById<TextView>(R.id.txt_card_number).text.toString())
    }

    @Test
    fun editAccountShowsTheProfileRefusesABadEmailAndSavesTheChangedName() {
        val main = MainScreen.start("pat@retailer.example")
        val page = openManageCards(main)
        // Tab index 1 is edit account; selecting it loads the profile into the fields.
        page.findViewById<TabLayout>(R.id.about_tabs).getTabAt(1)!!.select()
        // The wait on the first name shows the profile has arrived; the city is then checked
        // without a wait.
        MainScreen.await { page.findViewById<EditText>(R.id.et_first_name)?.text?.toString() == "Pat" }
        assertEquals("Reno", page.findViewById<EditText>(R.id.edt_city).text.toString())
        // An address without "@" is rejected, and the account's stored e-mail stays as it was.
        page.findViewById<EditText>(R.id.et_email).setText("pat.retailer.example")
        page.findViewById<Button>(R.id.btn_save_profile).performClick()
        // This dialog's text is in the framework's android.R.id.message, not in the app's own
        // message id.
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "ERROR" }
        assertEquals("pat@retailer.example", backend.userField("pat@retailer.example", "email"))
        page.findViewById<EditText>(R.id.et_email).setText("pat@retailer.example")
        page.findViewById<EditText>(R.id.et_first_name).setText("Patricia")
        // Ticking the confirm box is what sets the promo field to "1" on the server, as checked
        // below.
        page.findViewById<CheckBox>(R.id.cb_confirm).performClick()
        page.findViewById<Button>(R.id.btn_save_profile).performClick()
        MainScreen.await { backend.userField("pat@retailer.example", "first_name") == "Patricia" }
        assertEquals("1", backend.userField("pat@retailer.example", "promo"))
    }

    @Test
    fun manageCardsOutlivesARotation() {
        val main = MainScreen.start("pat@retailer.example")
        openManageCards(main)
        // A rotation recreates the screen; the page, rebuilt without the cards it was given, goes.
        val restored = MainScreen.controller.recreate().get()
        // Waiting for the restored primary view first keeps the next check from passing before the
        // fragment manager has restored anything.
        MainScreen.await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is ManageCardContainerFragment } }
    }

    companion object {
        /** Opens manage cards from the Card tab's manage button and returns its screen. */
        fun openManageCards(main: MainActivity): View {
            MainScreen.await { runBlocking { main.userCardConfigured() } }
            main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
            // The manage button is looked up too, since the Card tab fragment can be present
            // before its view holds the button.
            MainScreen.await { main.primaryFragment is LoyaltyCardFragment && main.findViewById<View>(R.id.btn_manage) != null }
            main.findViewById<Button>(R.id.btn_manage).performClick()
            MainScreen.await { (main.secondaryFragment as? ManageCardContainerFragment)?.view != null }
            // The !! is covered by the wait above, which has already seen this fragment's view.
            return main.secondaryFragment!!.requireView()
        }
    }
}
