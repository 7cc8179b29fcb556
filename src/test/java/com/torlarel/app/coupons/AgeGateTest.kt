package com.torlarel.app.coupons

import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import app.config4.ButtonPriority
import app.feed.DiscountListFragment
import app.feed.FeedScreen
import app.feed.FeedScreen.await
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The age gate: a date of birth goes to specials/age_gate, and the answer goes back to the page that asked. */
@RunWith(RobolectricTestRunner::class)
class AgeGateTest {
    @get:Rule val backendRule = BackendRule()

    /** Opens the wine page as a route does, answers the gate it shows first, and returns (the answer's header, the main screen, the page). */
    private fun gate(day: String, month: String, year: String): Triple<String, MainActivity, DiscountListFragment> {
        FeedScreen.placePhone()
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("wine", "page"), ButtonPriority.SECONDARY)
        await { (main.secondaryFragment as? DiscountListFragment)?.view != null }
        val page = main.secondaryFragment as DiscountListFragment
        await { page.childFragmentManager.findFragmentByTag("dialog")?.view != null }
        val view = page.childFragmentManager.findFragmentByTag("dialog")!!.requireView()
        assertEquals("Are you 21 or older?", view.findViewById<TextView>(R.id.header).text.toString())
        // Submitting with a field left empty only asks for the complete date.
        view.findViewById<Button>(R.id.btn_submit).performClick()
        val incomplete = ShadowDialog.getLatestDialog()
        assertEquals("Please enter your complete details before continuing.", incomplete.findViewById<TextView>(android.R.id.message).text.toString())
        incomplete.dismiss()
        view.findViewById<AutoCompleteTextView>(R.id.day).setText(day)
        view.findViewById<AutoCompleteTextView>(R.id.month).setText(month)
        view.findViewById<AutoCompleteTextView>(R.id.year).setText(year)
        view.findViewById<Button>(R.id.btn_submit).performClick()
        await { view.findViewById<TextView>(R.id.header).text.toString() != "Are you 21 or older?" }
        val header = view.findViewById<TextView>(R.id.header).text.toString()
        view.findViewById<Button>(R.id.btn_submit).performClick()
        return Triple(header, main, page)
    }

    @Test
    fun anAdultPassesTheGateAndSeesThePage() {
        val (header, _, page) = gate("30", "11", "1971")
        assertEquals("Welcome", header)
        // The page loads again, now without its gate.
        await { "2 for \$5 snacks" in FeedScreen.rows(page) }
        assertNull(page.childFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun aMinorIsTurnedAway() {
        val (header, main, page) = gate("1", "1", "2010")
        assertEquals("Sorry", header)
        await { main.secondaryFragment !== page }
    }
}
