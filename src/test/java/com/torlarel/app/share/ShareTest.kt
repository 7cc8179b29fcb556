/*
 * Opens the share feature from the main screen and presses both share buttons. The text button
 * starts a plain-text ACTION_SEND carrying the app link, and the mail button starts nothing.
 */
package com.torlarel.app.share

import android.content.Intent
import android.widget.TextView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing the app from the share route of the main screen. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun shareRouteSendsTheAppByTextAndByEmail() {
        val main = MainScreen.start()
        main.navigateToFeature(Feature("share", "view"), ButtonPriority.PRIMARY)
        // Navigation attaches the share screen later, so the test waits for its title view before
        // reading the text.
        MainScreen.await { main.findViewById<TextView>(R.id.tv_title) != null }
        assertEquals("Share the app", main.findViewById<TextView>(R.id.tv_title).text.toString())

        main.findViewById<android.view.View>(R.id.fab_text).performClick()
        // nextStartedActivity removes the intent it returns, so the null check after the mail
        // button sees only what that button started.
        val sms = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sms.action)
        assertEquals("text/plain", sms.type)
        assertEquals("Get the app:  https://www.retailer.example/app", sms.getStringExtra(Intent.EXTRA_TEXT))

        main.findViewById<android.view.View>(R.id.fab_mail).performClick()
        // No e-mail app is installed, so nothing opens.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
