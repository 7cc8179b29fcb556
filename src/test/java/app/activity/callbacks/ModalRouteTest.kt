package app.activity.callbacks

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.api.RtServices
import app.config4.ButtonPriority
import app.inbox.MainScreen
import backend.Backend
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.model.Feature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A modal route: the backend's modal, its form checked, posted and answered. */
@RunWith(RobolectricTestRunner::class)
class ModalRouteTest {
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
    fun aModalRouteShowsTheModalWhoseFormIsCheckedThenPosted() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("club-offer", "modal"), ButtonPriority.SECONDARY)
        val shown = { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment }
        MainScreen.await { shown()?.view != null }
        val modal = shown()!!
        val view = modal.requireView()
        assertEquals("Join the coffee club", view.findViewById<TextView>(R.id.modalSubject).text.toString())
        val zip = modal.viewFieldMap.keys.single() as EditText
        val join = view.findViewById<Button>(R.id.modalActionButton)
        // An empty zip code is refused on the spot, and the modal stays.
        join.performClick()
        assertEquals("Enter your 5-digit zip code", (zip.parent.parent as TextInputLayout).error)
        zip.setText("60601")
        join.performClick()
        // The backend's answer names the zip code it saved; the modal closes and the answer's route opens.
        MainScreen.await { main.secondaryFragment is LoyaltyCardFragment }
        assertEquals(null, main.supportFragmentManager.findFragmentById(R.id.full_screen_container))
        val snackbar = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Your club card is on its way to 60601", snackbar.text.toString())
    }
}
