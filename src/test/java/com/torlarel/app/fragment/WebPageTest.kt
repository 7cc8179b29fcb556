package com.torlarel.app.fragment

import android.content.Intent
import android.webkit.WebView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config4.MenuItem2
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A website route (an inbox message's) opens the app's web page; the page's links answer through its web client. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun websiteRouteLoadsThePageAndItsLinksCallAndCloseIntoARoute() {
        val main = MainScreen.start("pat@retailer.example")
        // The welcome message in the inbox links to a web page.
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) > 0 }
        main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        MainScreen.await { main.secondaryFragment is RTWebViewFragment && main.findViewById<WebView>(R.id.webView) != null }
        val web = main.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://pages.example/welcome?lat="))
        val client = shadowOf(web).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(web, MainScreen.request("tel:5550100")))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals("tel:5550100", dial.dataString)

        client.shouldOverrideUrlLoading(web, MainScreen.request("inapp://close?route=share&route_type=view"))
        MainScreen.await { main.secondaryFragment is ShareFragment }
    }
}
