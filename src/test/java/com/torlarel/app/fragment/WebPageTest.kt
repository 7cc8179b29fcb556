package com.torlarel.app.fragment

import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.MenuItem2
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.RouteInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A website route (an inbox message's) opens the app's web page; the page's links answer through its web client. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun websiteRouteLoadsThePageAndItsLinksCallAndCloseIntoARoute() {
        val main = MainScreen.start("pat@retailer.example")
        val web = openWelcomePage(main)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://pages.example/welcome?lat="))
        val client = shadowOf(web).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(web, MainScreen.request("tel:5550100")))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals("tel:5550100", dial.dataString)

        client.shouldOverrideUrlLoading(web, MainScreen.request("inapp://close?route=share&route_type=view"))
        MainScreen.await { main.secondaryFragment is ShareFragment }
    }

    @Test
    fun theLoaderShowingWhenThePageClosesGoesWithIt() {
        val main = MainScreen.start("pat@retailer.example")
        val web = openWelcomePage(main)
        // A link of the page's own scheme shows the loader.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, MainScreen.request("advancedwebview://pages.example/next"))
        val page = main.secondaryFragment as RTWebViewFragment
        val loader = page.dialog!!
        assertTrue(loader.isShowing)
        main.onBackPressedDispatcher.onBackPressed()
        MainScreen.await { main.secondaryFragment == null && page.view == null }
        assertFalse(loader.isShowing)
    }

    @Test
    fun closeButtonWithNoHistoryClosesThePage() {
        val main = MainScreen.start("pat@retailer.example")
        openWelcomePage(main)
        main.findViewById<View>(R.id.webClose).performClick()
        MainScreen.await { main.secondaryFragment == null }
    }

    @Test
    fun aSignInCheckThatCannotReachTheServerClosesItsLoaderAndSaysSo() {
        val main = MainScreen.start("pat@retailer.example")
        val web = openWelcomePage(main)
        checkSignInWithTheServerDown(main, web)
    }

    @Test
    fun aTokenRefreshThatCannotReachTheServerClosesItsLoaderAndSaysSo() {
        // The SMS sign-in (login version 4) checks the page's user by refreshing the stored token.
        backendRule.backend.setLoginType(4)
        val main = MainScreen.start()
        main.onRouteSelected(RouteInfo("https://pages.example/welcome", "website"))
        MainScreen.await { main.secondaryFragment is RTWebViewFragment && main.findViewById<WebView>(R.id.webView) != null }
        val web = main.findViewById<WebView>(R.id.webView)
        checkSignInWithTheServerDown(main, web)
    }

    /** Opens the web page the welcome message in the inbox links to, and returns its WebView. */
    private fun openWelcomePage(main: MainActivity): WebView {
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) > 0 }
        main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        MainScreen.await { main.secondaryFragment is RTWebViewFragment && main.findViewById<WebView>(R.id.webView) != null }
        return main.findViewById(R.id.webView)
    }

    /** With the backend down, the page asks the app to check its user's sign-in: the loader closes and an error shows. */
    private fun checkSignInWithTheServerDown(main: MainActivity, web: WebView) {
        val loader = (main.secondaryFragment as RTWebViewFragment).dialog!!
        backendRule.backend.stop()
        // The page asks the app to check its user's sign-in.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, MainScreen.request("inapp://registered"))
        assertTrue(loader.isShowing)
        MainScreen.await { ShadowDialog.getLatestDialog() !== loader }
        assertFalse(loader.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.isNotEmpty())
    }
}
