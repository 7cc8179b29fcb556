/*
 * Drives the Home feed fragment under Robolectric against the backend from BackendRule. The tests
 * check that a store change sent through RtServices brings up the NearbyStoreBottomSheet on
 * refresh, and that tapping the footer badge on a tab, or on a page opened with navigateToFeature,
 * calls its route and shows the answer. Each test starts MainScreen for one user and waits in
 * home() until the feed's store state has loaded. It then taps views and polls with await until
 * the expected text or fragment state appears, because the results arrive asynchronously.
 */
package app.stores

import app.feed.FeedScreen
import app.feed.FeedScreen.await
import app.feed.FeedScreen.rows
import app.feed.FeedScreen.texts
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.RtServices
import app.feed.DiscountListFragment
import app.inbox.MainScreen
import app.inbox.BackendRule
import app.config4.ButtonPriority
import com.torlarel.app.model.Feature
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.NearbyStoreBottomSheet
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the Home feed does with the user's store and with a route the app calls (api_trigger). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedStoreTest {
    @get:Rule val backendRule = BackendRule()
    private val user = "pat@retailer.example"

    @Before
    fun setUp() {
        FeedScreen.placePhone()
    }

    private fun home(main: MainActivity): DiscountListFragment {
        // The safe casts and ?. make the check return false instead of throwing while the tagged
        // fragment is not yet added or its store state is still null.
        await { (main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment?)?.viewModel?.storeState?.value != null }
        // The fragment is looked up again after the wait, so the one returned is whatever holds
        // the tag once the store state is set.
        return main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment
    }

    @Test
    fun aNewGoToStoreShowsTheStoreChangedSheetOnRefresh() {
        val feed = home(MainScreen.start(user))
        // the user's store changes elsewhere (another device, the store map)
        runBlocking { RtServices.rtService.setDefaultStore("104") }
        // The refresh runs only after setDefaultStore has returned inside runBlocking, so it sees
        // the changed store.
        feed.onRefresh()
        // The sheet counts as shown only when its dialog is showing, not merely when the fragment
        // has been added.
        await { feed.childFragmentManager.fragments.any { it is NearbyStoreBottomSheet && it.dialog?.isShowing == true } }
        // single fails the test if the refresh added more than one NearbyStoreBottomSheet.
        val sheet = feed.childFragmentManager.fragments.single { it is NearbyStoreBottomSheet } as NearbyStoreBottomSheet
        assertEquals("New Nearby Store!", sheet.requireView().findViewById<TextView>(R.id.textView11).text.toString())
        // The sheet's btn_try button accepts the new store; the wait below lets the sheet be
        // removed before the store state is read.
        sheet.requireView().findViewById<View>(R.id.btn_try).performClick()
        await { feed.childFragmentManager.fragments.none { it is NearbyStoreBottomSheet } }
        // The store state now holds the changed store's location, so the sheet's button adopted
        // store 104.
        assertEquals("44 Sparks Blvd", feed.viewModel.storeState.value!!.locationData.address)
    }

    @Test
    fun anApiTriggerFooterCallsItsRouteThenRefreshesAndShowsTheAnswer() {
        val main = MainScreen.start(user)
        val feed = home(main)
        // Selecting tab index 1 changes the badge's text, and the click waits for that text so it
        // hits this tab's footer and not the first tab's.
        feed.binding.tabLayout.getTabAt(1)!!.select()
        await { feed.binding.filterBadge.text.toString() == "Add all to my card" }
        feed.binding.filterBadge.performClick()
        // The answer is looked for among the texts of the whole window, not just the feed.
        await { "1 deal added to your card" in texts(main.window.decorView) }
        // the page came again, its deal saved
        await { (main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment?)?.takeIf { it !== feed && it.view != null }?.let { "Added" in rows(it) } == true }
    }

    @Test
    fun aGetApiTriggerSendsItsDataAsTheQueryAndShowsTheAnswer() {
        val main = MainScreen.start(user)
        home(main)
        main.navigateToFeature(Feature("treats", "page"), ButtonPriority.SECONDARY)
        // This is a lambda rather than a value because the secondary fragment can be replaced;
        // each call reads it again and gives null until its view exists.
        val page = { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null } }
        await { page()?.binding?.filterBadge?.text?.toString() == "Which are on my card?" }
        page()!!.binding.filterBadge.performClick()
        // the label goes form-encoded (FunctionDispatcher 27), so its "&" stays in the value
        await { "0 of 2 treats & snacks are on your card" in texts(main.window.decorView) }
        // A second tap calls the route again: the footer's data still names its method.
        await { "0 of 2 treats & snacks are on your card" !in texts(main.window.decorView) }
        // The second tap counts only because the wait above first saw the earlier answer
        // disappear; otherwise the next wait could match the old text.
        page()!!.binding.filterBadge.performClick()
        await { "0 of 2 treats & snacks are on your card" in texts(main.window.decorView) }
        // After both round trips the loading dialog is closed, so neither call left it open.
        assertEquals(false, main.loadingDialog!!.isShowing)
    }
}
