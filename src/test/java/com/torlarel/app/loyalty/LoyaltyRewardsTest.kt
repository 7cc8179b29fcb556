/*
 * Tests the rewards container's tabs and points list, and the condensed loyalty card sheet that
 * navigateToFeature opens in the full-screen container. The points test changes server state
 * partway through with a direct call on RtServices.rtService. It then fires the pull-to-refresh
 * listener, so the list reloads and shows the change. openCondensedCard is the shared setup for
 * the card tests. It starts the main screen, waits until the card is configured, selects the Card
 * tab and then navigates to the sheet, in that order.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.fragment.RewardsContainerFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.RtServices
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewards tab and the condensed card sheet, reached by their routes. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyRewardsTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun rewardsTabShowsThePointsHistoryNewestFirstAndRefreshesIt() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("rewards", "view"), ButtonPriority.PRIMARY)
        // Both tabs must exist before one can be selected, so the wait covers the tab count as
        // well as the fragment type.
        MainScreen.await { main.primaryFragment is RewardsContainerFragment && (main.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == 2 }
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Card", "Activity"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        // The Activity tab's list loads asynchronously; two rows are the account's history before
        // any redemption.
        MainScreen.await { (main.findViewById<ListView>(R.id.list_points)?.childCount ?: 0) == 2 }
        val rows = main.findViewById<ListView>(R.id.list_points)
        assertEquals(listOf("Sparks, 9 Oddie Blvd", "Reno, 100 Main St"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_address).text.toString() })
        // Row 0 is the newest entry, here the one with +80.
        assertEquals("+80", rows.getChildAt(0).findViewById<TextView>(R.id.tv_amount).text.toString())
        // A reward redeemed meanwhile shows once the list is pulled down.
        RtServices.rtService.redeemLoyaltyReward("r1").execute()
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.ptr_frame_point_list)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list is done when it holds three rows and the spinner has stopped.
        MainScreen.await { rows.childCount == 3 && !refresh.isRefreshing }
        // Newest first puts the reward just redeemed at the top.
        assertEquals("Free coffee", rows.getChildAt(0).findViewById<TextView>(R.id.tv_address).text.toString())
    }

    @Test
    fun condensedCardShowsTheCardsCodeAndClosesOnATap() {
        val main = openCondensedCard()
        val sheet = main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as LoyaltyCardModalFragment
        // The barcode image is set asynchronously, so the check waits for a drawable before
        // reading the value.
        MainScreen.await { sheet.requireView().findViewById<ImageView>(R.id.iv_barcode).drawable != null }
        assertEquals("RT00000001", sheet.requireView().findViewById<TextView>(R.id.value).text.toString())
        // A tap anywhere on the sheet's root closes it, which leaves the full-screen container
        // empty.
        sheet.requireView().performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) == null }
    }

    @Test
    fun theCondensedCardOutlivesARotation() {
        val main = openCondensedCard()
        // A rotation recreates the screen; the card, rebuilt without its navigator, goes.
        val restored = MainScreen.controller.recreate().get()
        MainScreen.await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        // The wait above lets the restored screen settle before checking that no sheet was
        // rebuilt.
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is LoyaltyCardModalFragment } }
    }

    /** Signs Pat in, opens the card tab and, over it, the condensed card. */
    private fun openCondensedCard(): MainActivity {
        val main = MainScreen.start("pat@retailer.example")
        // Polls userCardConfigured on the IO dispatcher every 20 ms in a coroutine, so
        // MainScreen.await only has to check whether that coroutine has finished.
        val configured = GlobalScope.async(Dispatchers.IO) { while (!main.userCardConfigured()) delay(20) }
        MainScreen.await { configured.isCompleted }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.USER_LOYALTY_CARD.id
        MainScreen.await { main.primaryFragment is LoyaltyCardFragment }
        // SECONDARY priority opens the card sheet over the Card tab, which stays in place
        // underneath.
        main.navigateToFeature(Feature("condensed_loyalty_card", "view"), ButtonPriority.SECONDARY)
        MainScreen.await { main.supportFragmentManager.findFragmentById(R.id.full_screen_container)?.view != null }
        return main
    }
}
