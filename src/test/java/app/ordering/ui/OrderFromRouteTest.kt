package app.ordering.ui

import app.config4.ButtonPriority
import app.ordering.ui.MainScreen.click
import app.ordering.ui.MainScreen.idleUntil
import app.ordering.ui.MainScreen.texts
import app.inbox.BackendRule
import basket.OrderBasketFragment
import com.google.gson.JsonParser
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RTWebViewFragment
import com.torlarel.app.model.Feature
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Ordering from the app's routes: an item and a combo slot, each into the basket; the basket's checkout. */
@RunWith(RobolectricTestRunner::class)
class OrderFromRouteTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        main = MainScreen.start()
    }

    /** Opens an ordering route as a tab's screen. */
    private fun open(route: String, data: String) =
        main.navigateToFeature(Feature(route, "ordering", null, JsonParser.parseString(data)), ButtonPriority.PRIMARY)

    private fun screen() = main.getCurrentFragment().requireView()

    /** What the current screen shows, nothing while it has no view yet. */
    private fun shown() = main.getCurrentFragment().view?.let { texts(it) }.orEmpty()

    /** The basket screen once it has loaded, and what it shows. */
    private fun basket(): List<String> {
        idleUntil { main.secondaryFragment is OrderBasketFragment && shown().contains("Total") }
        return shown()
    }

    @Test
    fun itemWithItsChoicesGoesIntoTheBasket() {
        // An item the menu no longer has: the screen shows the backend's answer.
        open("order_item", """{"item_id":"soup"}""")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Error", texts(dialog).first())
        assertTrue(texts(dialog)[1].contains("No such item"))
        click(dialog, "OK")

        open("order_item", """{"item_id":"burger"}""")
        idleUntil { main.getCurrentFragment() is OrderFragment && shown().contains("Classic burger") }
        // The seeds show only with the sesame bun; two toppings at most.
        assertFalse(shown().contains("Toast the seeds"))
        click(screen(), "Sesame")
        idleUntil { shown().contains("Toast the seeds") }
        click(screen(), "Cheese")
        idleUntil { shown().contains("Add to basket (\$8.00)") }
        click(screen(), "Add to basket (\$8.00)")

        val lines = basket()
        assertTrue(lines.containsAll(listOf("Classic burger", "Sesame, Cheese", "\$8.00")))
        // Checkout is a payment: the billing stand-in answers unpaid, with its checkout page.
        click(screen(), "Checkout")
        idleUntil { (main.secondaryFragment as? RTWebViewFragment)?.url?.endsWith("/billing/checkout?total=8.00") == true }
    }

    @Test
    fun basketOutlivesARotation() {
        open("order_item", """{"item_id":"burger"}""")
        idleUntil { main.getCurrentFragment() is OrderFragment && shown().contains("Add to basket (\$6.50)") }
        click(screen(), "Add to basket (\$6.50)")
        basket()
        // A rotation recreates the screen, and the fragment manager rebuilds the basket screen.
        main = MainScreen.controller.recreate().get()
        val restored = { main.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? OrderBasketFragment }
        idleUntil { restored()?.view?.let { texts(it) }.orEmpty().contains("Total") }
        assertTrue(texts(restored()!!.requireView()).containsAll(listOf("Classic burger", "\$6.50")))
    }

    @Test
    fun comboSlotTakesItsProductAndTheOtherSlotsKeepTheirDefault() {
        open("order_combo", """{"combo_id":"meal","slot_id":"drink","item_id":"burger"}""")
        idleUntil { main.getCurrentFragment() is BasketFragment && shown().contains("Water") }
        // Only the slot's products show.
        assertFalse(shown().contains("Side"))
        click(screen(), "Water")
        idleUntil { shown().any { it.startsWith("Add meal") } }
        click(screen(), shown().first { it.startsWith("Add meal") })

        val lines = basket()
        assertTrue(lines.containsAll(listOf("Burger meal", "Fries, Water", "\$9.00")))
        assertEquals(1, lines.count { it == "Burger meal" })
    }
}
