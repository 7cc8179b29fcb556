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
import com.torlarel.app.fragment.OfferDetailsFragment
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

/** An offer's details: its card and fine print; Add Offer clips it (discounts/saveCompact) and the button shows it added. */
@RunWith(RobolectricTestRunner::class)
class OfferDetailsTest {
    @get:Rule val backendRule = BackendRule()

    private fun feedItem(id: String) = runBlocking {
        (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.first { it.id == id }
    }

    @Test
    fun addingAnOfferClipsIt() {
        val main = MainScreen.start("pat@retailer.example")
        // A tab whose screen is in the build (the home feed is another part's, still out).
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        // What a feed card's details tap does (MainNavigationHandler.showOfferDetails, which comes in
        // with the feed); its openDiscount saves a discount without a gated modal.
        val details = OfferDetailsFragment()
        details.feedItem = feedItem("d2")
        details.tracker = ToolbarUpdater(main)
        details.compactItemListener = object : FeedActionListener {
            override fun openDiscount(item: DiscountsFeedResponse.FeedItem?, shouldShowConfirmDialog: Boolean) {
                main.lifecycleScope.launch(block = SaveDiscountLambda(main, item!!, shouldShowConfirmDialog))
            }
        }
        main.replaceFragment(details, "offer_details_fragment", TransitionStyle.SlideIn)
        MainScreen.await { details.view != null }
        val view = details.requireView()
        assertEquals("While supplies last.", view.findViewById<TextView>(R.id.tncText).text.toString())
        val add = view.findViewById<Button>(R.id.btn_add_offer)
        assertEquals("Add Offer", add.text.toString())
        add.performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loading).visibility)
        MainScreen.await { add.text.toString() == "Offer Added" }
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading).visibility)
        assertTrue(feedItem("d2").discountData.settings.interactive_set)
    }
}
