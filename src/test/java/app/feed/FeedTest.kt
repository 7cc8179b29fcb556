/*
 * Drives the Home tab's discount feed in Robolectric against a backend replacement that
 * BackendRule starts before each test and stops after it. Each test reaches the feed through home,
 * which starts the main screen and waits until the fragment tagged discount_main_fragment shows a
 * given row. It then acts on that fragment directly (refresh, tab select, search, a stopped
 * backend) and polls rows until the expected text appears. Pass and fail are judged by the texts
 * the feed's views show.
 */
package app.feed

import app.feed.FeedScreen
import app.feed.FeedScreen.await
import app.feed.FeedScreen.rows
import app.feed.FeedScreen.texts
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.api.RtServices
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import java.time.Duration

/** The discounts feed, the Home tab's page, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Before
    fun setUp() {
            // Runs before each test, inside the rule, because JUnit applies rules around the
            // @Before methods, so the backend is already up here.
            FeedScreen.placePhone()
    }

    /** The Home tab's feed, once it shows rows that hold [text]. */
    private fun home(main: MainActivity = MainScreen.start("pat@retailer.example"), text: String = "Coffee $1"): DiscountListFragment {
        // Casting to the nullable type yields null while the fragment is not added yet, and ==
        // true turns a null let result into false, so the wait goes on instead of throwing.
        await { (main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment?)?.let { text in rows(it) } == true }
        // The wait has already proved the fragment exists, so this second lookup can cast without
        // a null check.
        return main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment
    }

    @Test
    fun homeTabShowsThePagesRowsTabsAndFooter() {
        val feed = home()
        val shown = rows(feed)
        assertTrue(shown.containsAll(listOf("Deals near you", "Coffee $1", "2 for $5 snacks")))
        // Labels are read by index from 0 to tabCount − 1; the second one, Snacks, is the tab that
        // aTabLoadsItsPage selects with index 1.
        assertEquals(listOf("All deals", "Snacks"), (0 until feed.binding.tabLayout.tabCount).map { feed.binding.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals("Find a store", feed.binding.filterBadge.text.toString())
    }

    @Test
    fun pullToRefreshLoadsThePageAgain() {
        val feed = home()
        // Checked first, so the later wait proves the row came from the reload and not from the
        // first load.
        assertFalse("Added" in rows(feed))
        runBlocking { RtServices.rtService.saveCompact("d1", true) }
        // Called directly, as the pull gesture's listener would call it; the wait then polls until
        // the server's new state shows.
        feed.onRefresh()
        await { "Added" in rows(feed) }
    }

    @Test
    fun aTabLoadsItsPage() {
        val feed = home()
        feed.binding.tabLayout.getTabAt(1)!!.select()
        // Both halves matter: the second tab must drop the first tab's coffee row as well as show
        // the snacks row.
        await { "Coffee $1" !in rows(feed) && "2 for $5 snacks" in rows(feed) }
    }

    @Test
    fun searchShowsOnlyTheMatchingDealsAndSaysWhenNoneMatch() {
        val feed = home()
        val search = feed.binding.recyclerView.findViewById<EditText>(R.id.inputField)
        search.setText("coffee")
        // The search field and its button sit inside the list's rows, so they are found through
        // the RecyclerView.
        feed.binding.recyclerView.findViewById<ImageView>(R.id.btnSearch).performClick()
        await { rows(feed).let { "Coffee $1" in it && "2 for $5 snacks" !in it } }
        // The second query skips the button; a query with no match must produce the empty-result
        // row, not just an empty list.
        feed.onSearchQueryChanged("pizza")
        await { "No deals found" in rows(feed) }
    }

    @Test
    fun aFailedLoadOffersToTryAgain() {
        val feed = home()
        // With the backend stopped, the refresh's request fails, which must raise the error
        // dialog.
        backend.stop()
        feed.onRefresh()
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(android.R.id.content)?.let { "We hit a snag!" in texts(it) } == true }
        // Try Again loads the page again; still offline, so it asks again
        val asked = ShadowDialog.getLatestDialog()
        withText(asked.findViewById(android.R.id.content), "Try Again")!!.performClick()
        // !== compares identity, so the wait passes only when a new dialog instance has become the
        // latest.
        await { ShadowDialog.getLatestDialog() !== asked }
    }

    /**
     * Searches depth-first from view for the first TextView whose text equals text exactly; Button
     * extends TextView, so buttons match too. It returns null when nothing matches, and the
     * caller's !! then fails the test.
     */
    private fun withText(view: View, text: String): View? =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { withText(group.getChildAt(it), text) } }
}
