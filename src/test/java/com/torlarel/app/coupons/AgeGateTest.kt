package com.torlarel.app.coupons

import android.os.Bundle
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.AgeGateDialog
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The age gate: a date of birth goes to specials/age_gate, and the answer goes back to the screen that asked. */
@RunWith(RobolectricTestRunner::class)
class AgeGateTest {
    @get:Rule val backendRule = BackendRule()

    /** Shows the gate over the current screen as the feed does (FeedUpdateHandler, its page's age gate), answers it, and returns (the answer's header, the result). */
    private fun gate(day: String, month: String, year: String): Pair<String, String?> {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { main.getCurrentFragment().isResumed }
        val host = main.getCurrentFragment()
        var status: String? = null
        host.childFragmentManager.setFragmentResultListener("AGE_GATE_DATA", host.viewLifecycleOwner) { _, result -> status = result.getString("AGE_GATE_STATUS") }
        val dialog = AgeGateDialog().apply { arguments = Bundle().apply { putString("PAGE_ID", "home") } }
        dialog.show(host.childFragmentManager, "dialog")
        MainScreen.await { dialog.view != null }
        val view = dialog.requireView()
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
        MainScreen.await { view.findViewById<TextView>(R.id.header).text.toString() != "Are you 21 or older?" }
        val header = view.findViewById<TextView>(R.id.header).text.toString()
        view.findViewById<Button>(R.id.btn_submit).performClick()
        MainScreen.await { status != null }
        return header to status
    }

    @Test
    fun anAdultPassesTheGate() {
        assertEquals("Welcome" to "SUCCESS", gate("5", "3", "1990"))
    }

    @Test
    fun aMinorIsTurnedAway() {
        assertEquals("Sorry" to "FAILURE", gate("1", "1", "2010"))
    }
}
