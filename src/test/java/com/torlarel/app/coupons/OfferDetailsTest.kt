/*
 * Drives an offer's details screen through MainActivity against the BackendRule backend. The first
 * test goes to the fuel page, waits for the d4 row, and taps its redeem button to open the
 * details. From that one details view it then opens the store detail dialog and the
 * participating-stores list. The second test builds OfferDetailsFragment by hand, wires its feed
 * item, toolbar updater and save listener, and shows it with replaceFragment. It then follows the
 * Add Offer button through its loading state. feedItem reads the home page from the server at the
 * moment it is called, so it reflects whatever the backend holds then.
 */
package com.torlarel.app.coupons

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.activity.callbacks.SaveDiscountLambda
import app.activity.callbacks.ToolbarUpdater
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.TransitionStyle
import app.feed.FeedActionListener
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import app.feed.DiscountListFragment
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.fragment.OfferDetailsFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An offer's details: its card and fine print; Add Offer clips it (discounts/saveCompact) and the button shows it added; its store and participating stores open from it. */
@RunWith(RobolectricTestRunner::class)
class OfferDetailsTest {
    @get:Rule val backendRule = BackendRule()

    /**
     * Blocks on the suspend getPage call and takes the first feed item with the id. It throws
     * NoSuchElementException if the page has no such item.
     */
    private fun feedItem(id: String) = runBlocking {
        (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.first { it.id == id }
    }

    @Test
    fun anOffersStoreAndParticipatingStoresOpenFromItsDetails() {
        HomeFeed.prepare()
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("fuel", "page"), ButtonPriority.SECONDARY)
        // A lambda, not a value, because secondaryFragment changes during the test. It returns
        // null until a DiscountListFragment with a created view is in place.
        val page = { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null } }
        // The == true makes a missing page, adapter or list count as not ready yet.
        MainScreen.await { page()?.mAdapter?.currentList?.any { it.id == "d4" } == true }
        HomeFeed.row(page()!!, "d4").findViewById<View>(R.id.redeemButton).performClick()
        MainScreen.await { (main.secondaryFragment as? OfferDetailsFragment)?.view != null }
        // Captured once and reused for both taps below, even after the store dialog opens.
        val details = main.secondaryFragment!!.requireView()
        // The store's address opens the store.
        details.findViewById<View>(R.id.store_address).performClick()
        // The store detail is found by its tag in supportFragmentManager, not as
        // secondaryFragment.
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("store_detail_fragment") as? DialogHostFragmentA)?.view != null }
        // The participating stores' link lists the stores that take the offer.
        details.findViewById<View>(R.id.participatingTextButton).performClick()
        MainScreen.await { (main.secondaryFragment as? StoreDirectoryFragment)?.view != null }
        // The directory's filter is the offer's own id, d4.
        assertEquals("d4", (main.secondaryFragment as StoreDirectoryFragment).participatingFilter)
    }

    @Test
    fun addingAnOfferClipsIt() {
        val main = MainScreen.start("pat@retailer.example")
        // A tab whose screen is in the build.
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        // What a feed card's details tap does (MainNavigationHandler.showOfferDetails;
        // FeedTapsTest taps it from a row); its openDiscount saves a discount without a gated modal.
        val details = OfferDetailsFragment()
        // All three fields are set before replaceFragment adds the fragment.
        details.feedItem = feedItem("d2")
        details.toolbarUpdater = ToolbarUpdater(main)
        details.compactItemListener = object : FeedActionListener {
            override fun openDiscount(item: DiscountsFeedResponse.FeedItem?, shouldShowConfirmDialog: Boolean) {
                // Runs SaveDiscountLambda as a coroutine on the activity's lifecycle scope and
                // passes the confirm flag through unchanged. A null item throws at the !!.
                main.lifecycleScope.launch(block = SaveDiscountLambda(main, item!!, shouldShowConfirmDialog))
            }
        }
        main.replaceFragment(details, "offer_details_fragment", TransitionStyle.SlideIn)
        MainScreen.await { details.view != null }
        val view = details.requireView()
        // The terms text shown is d2's fine print as the server sends it.
        assertEquals("While supplies last.", view.findViewById<TextView>(R.id.tncText).text.toString())
        val add = view.findViewById<Button>(R.id.btn_add_offer)
        assertEquals("Add Offer", add.text.toString())
        add.performClick()
        // Checked straight after the click, before the save finishes, while the loader is still
        // shown.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loading).visibility)
        MainScreen.await { add.text.toString() == "Offer Added" }
        // The loader is hidden by the time the button reads "Offer Added".
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading).visibility)
        // Fetches d2 again from the server, so this proves the save reached the backend and not
        // only the button's text.
        assertTrue(feedItem("d2").discountData.settings.interactive_set)
    }
}
