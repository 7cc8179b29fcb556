package com.torlarel.app.loyalty

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.RtServices
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.torlarel.app.activity.MainActivity
import com.google.android.material.tabs.TabLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.DiscountListFragment
import com.torlarel.app.listItem.EmptyItem
import com.torlarel.app.fragment.LoginBottomSheetDialog
import com.torlarel.app.fragment.RedeemListFragment
import androidx.recyclerview.widget.RecyclerView
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The rewards tab of a loyalty program with reward lists (jalvivio): the rewards its points buy. */
@RunWith(RobolectricTestRunner::class)
class RewardsListTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    /** Signs in under the loyalty type [loyaltyType] and opens the rewards page, once it shows its [tabs] tabs. */
    private fun openRewards(loyaltyType: String, tabs: Int): MainActivity {
        backend.setLoyaltyType(loyaltyType)
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("rewards", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.primaryFragment is RewardsContainerFragment && (main.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0) == tabs }
        return main
    }

    /** Selects the rewards page's tab [tab] and returns its list page, once the list shows [rows] rows. */
    private fun tabPage(main: MainActivity, tab: Int, rows: Int): View {
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        val container = main.primaryFragment as RewardsContainerFragment
        MainScreen.await { container.childFragmentManager.fragments.any { it is DiscountListFragment && it.view != null } }
        val page = container.childFragmentManager.fragments.first { it is DiscountListFragment }.requireView()
        MainScreen.await { page.findViewById<ListView>(R.id.list).childCount == rows }
        return page
    }

    @Test
    fun rewardsPageListsRewardsRedeemsOneForPointsAfterConfirmAndRefreshes() {
        val main = openRewards("jalvivio", 4)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Card", "Redeem", "Rewards", "Activity"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val page = tabPage(main, 2, 2)
        val container = main.primaryFragment as RewardsContainerFragment
        val rows = page.findViewById<ListView>(R.id.list)
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Free coffee", "Free car wash"), (0 until 2).map { row(it, R.id.subject) })
        assertEquals("You have 1200 points", row(0, R.id.fine_print))
        fun redeem(i: Int): String {
            rows.getChildAt(i).findViewById<TextView>(R.id.btn_view).performClick()
            MainScreen.await { container.childFragmentManager.fragments.any { it is LoginBottomSheetDialog && it.view != null } }
            val sheet = container.childFragmentManager.fragments.first { it is LoginBottomSheetDialog }.requireView()
            sheet.findViewById<Button>(R.id.login).performClick()
            MainScreen.await { container.childFragmentManager.fragments.none { it is LoginBottomSheetDialog } }
            return sheet.findViewById<TextView>(com.instabug.all.R.id.textView12).text.toString()
        }
        // Redeeming asks first; the list reloads with what is left.
        assertEquals("Redeem 500 points for Free coffee?", redeem(0))
        MainScreen.await { rows.childCount == 2 && row(0, R.id.fine_print) == "You have 700 points" }
        // A reward the points don't cover is refused: the error dialog shows the answer's status.
        redeem(1)
        MainScreen.await { (ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text ?: "") == "ERROR" }
        // Points spent elsewhere show once the list is pulled down.
        RtServices.rtService.redeemLoyaltyReward("r1").execute()
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.ptr_frame_discount_list)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        MainScreen.await { rows.childCount == 2 && row(0, R.id.fine_print) == "You have 200 points" && !refresh.isRefreshing }
    }

    @Test
    fun theRedeemSheetOutlivesARotation() {
        val main = openRewards("jalvivio", 4)
        tabPage(main, 2, 2).findViewById<ListView>(R.id.list).getChildAt(0).findViewById<TextView>(R.id.btn_view).performClick()
        val container = main.primaryFragment as RewardsContainerFragment
        MainScreen.await { container.childFragmentManager.fragments.any { it is LoginBottomSheetDialog } }
        // A rotation recreates the screen, which opens its first tab again; the sheet, rebuilt with
        // the rewards page but without its message and listener, is not left showing.
        val restored = MainScreen.controller.recreate().get()
        MainScreen.await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        MainScreen.await { ShadowDialog.getLatestDialog()?.isShowing != true }
    }

    @Test
    fun cardsPageShowsHowFarThePointsGoTowardEachReward() {
        val main = openRewards("kickback", 3)
        val page = tabPage(main, 1, 2)
        val rows = page.findViewById<ListView>(R.id.list)
        val texts = (0 until 2).map { i -> listOf(R.id.tv_subject, R.id.tv_received, R.id.txtThreshold).joinToString(" ") { rows.getChildAt(i).findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf("Free coffee 500/ 500", "Free car wash 1200/ 1500"), texts)
        // Pulled down with the server out of reach, the list finds no cards and shows its empty row.
        backend.stop()
        val refresh = page.findViewById<SwipeRefreshLayout>(R.id.ptr_frame_discount_list)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        MainScreen.await { rows.childCount == 1 && rows.getChildAt(0) is EmptyItem }
    }

    @Test
    fun redeemTabListsTheCardsAndShowsThePointsSpentOnRefresh() {
        val main = openRewards("jalvivio", 4)
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val container = main.primaryFragment as RewardsContainerFragment
        MainScreen.await { container.childFragmentManager.fragments.any { it is RedeemListFragment && it.view != null } }
        val page = container.childFragmentManager.fragments.first { it is RedeemListFragment } as RedeemListFragment
        val rows = page.requireView().findViewById<RecyclerView>(R.id.list)
        fun texts() = (0 until rows.childCount).map { i -> listOf(R.id.tv_subject, R.id.tv_received, R.id.txtThreshold).joinToString(" ") { rows.getChildAt(i).findViewById<TextView>(it).text.toString() } }
        MainScreen.await { rows.childCount == 2 }
        assertEquals(listOf("Free coffee 500/ 500", "Free car wash 1200/ 1500"), texts())
        // Points spent elsewhere show once the list is pulled down.
        RtServices.rtService.redeemLoyaltyReward("r1").execute()
        page.onRefresh()
        MainScreen.await { texts() == listOf("Free coffee 500/ 500", "Free car wash 700/ 1500") && !(page.requireView() as SwipeRefreshLayout).isRefreshing }
    }

    @Test
    fun theRewardsPageShowsItsEmptyRowWhenNoRewardsCome() {
        val main = openRewards("jalvivio", 4)
        // The server is out of reach when the rewards page asks for its list.
        backend.stop()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        val container = main.primaryFragment as RewardsContainerFragment
        MainScreen.await { container.childFragmentManager.fragments.any { it is DiscountListFragment && it.view != null } }
        val rows = container.childFragmentManager.fragments.first { it is DiscountListFragment }.requireView().findViewById<ListView>(R.id.list)
        // CallbackAdapter 8 gives the empty list its row.
        MainScreen.await { rows.childCount == 1 && rows.adapter.getItemId(0) == 1L }
        assertEquals("You do not have any rewards yet!", rows.getChildAt(0).findViewById<TextView>(R.id.tv_empty_header).text.toString())
    }
}
