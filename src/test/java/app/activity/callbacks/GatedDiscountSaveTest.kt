package app.activity.callbacks

import android.widget.Button
import android.widget.EditText
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.ButtonPriority
import app.inbox.MainScreen
import backend.Backend
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.fragment.OfferDetailsFragment
import com.torlarel.app.model.Feature
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving a discount behind a gated modal: the modal first, then discounts/saveCompact. */
@RunWith(RobolectricTestRunner::class)
class GatedDiscountSaveTest {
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

    private fun feedItem() = runBlocking {
        (RtServices.rtService.getPage("club", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.single { it.id == "d3" }
    }

    @Test
    fun aGatedDiscountIsSavedOnceItsModalIsSent() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        // The feed card's details tap (the feed screen's handler is MainNavigationHandler).
        MainNavigationHandler(main).showOfferDetails(feedItem())
        MainScreen.await { (main.secondaryFragment as? OfferDetailsFragment)?.view != null }
        main.secondaryFragment!!.requireView().findViewById<Button>(R.id.btn_add_offer).performClick()
        // The discount's gated modal (GET modal/club-offer) comes first; nothing is saved yet.
        val shown = { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment }
        MainScreen.await { shown()?.view != null }
        assertTrue(!feedItem().discountData.settings.interactive_set)
        (shown()!!.viewFieldMap.keys.single() as EditText).setText("60601")
        shown()!!.requireView().findViewById<Button>(R.id.modalActionButton).performClick()
        // Sent: the modal closes and the discount is saved.
        MainScreen.await { shown() == null && feedItem().discountData.settings.interactive_set }
        assertEquals("Offer Added", main.secondaryFragment!!.requireView().findViewById<Button>(R.id.btn_add_offer).text.toString())
    }
}
