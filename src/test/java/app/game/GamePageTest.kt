/*
 * Opens the game page through MainActivity.navigateToFeature with a game_website feature whose URL
 * points at game.html on the backend replacement, then checks the WebView it loads and how the app
 * reacts to the page. Messages from the page are simulated by calling the WebMessageBridge the
 * WebView exposes under the name Android. Links are simulated by calling its WebViewClient
 * directly with a request built by MainScreen.request. Every wait goes through MainScreen.await,
 * which idles the main looper until its condition holds or 60 seconds pass.
 */
package app.game

import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.gson.JsonParser
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.WebMessageBridge
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game page, opened by its route from the main screen. */
@RunWith(RobolectricTestRunner::class)
class GamePageTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun gamePageShowsTheUsersFiguresAndTheGamesEndReloadsThem() {
        val main = MainScreen.start("pat@retailer.example")
        // The page sits beside the API: a base URL ending in /v2/ becomes one ending in
        // /files/game.html.
        val page = backend.baseUrl().replace("/v2/", "/files/game.html")
        main.navigateToFeature(Feature(page, "game_website", null, JsonParser.parseString("""{"game_id": "arcade"}""")), ButtonPriority.PRIMARY)
        // Returns null while masterContainer is absent, so the wait keeps polling instead of
        // failing; otherwise it returns each child's title in order.
        fun figures() = main.findViewById<LinearLayout>(R.id.masterContainer)?.let { row ->
            (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        }
        MainScreen.await { figures() == listOf("2000", "340", "12") }
        val webView = main.findViewById<WebView>(R.id.webView)
        // The WebView loaded exactly the feature's URL, with nothing added to it.
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // The game ends: its server records it, and the page tells the app through its bridge "Android".
        backend.gamePlayed("pat@retailer.example", 420, 50)
        (shadowOf(webView).getJavascriptInterface("Android") as WebMessageBridge)
            .onMessage("""{"event": "game_over", "score": "420", "coins_awarded": true}""")
        // The expected values differ from the first ones by what was handed to gamePlayed: 2000 +
        // 50 = 2050, 340 becomes the score 420, and 12 becomes 13.
        MainScreen.await { figures() == listOf("2050", "420", "13") }
    }

    @Test
    fun thePagesCloseLinkLeavesTheGameForTheRouteItNames() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature(backend.baseUrl().replace("/v2/", "/files/game.html"), "game_website", null, JsonParser.parseString("""{"game_id": "arcade"}""")), ButtonPriority.SECONDARY)
        MainScreen.await { main.findViewById<WebView>(R.id.webView) != null }
        val webView = main.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, MainScreen.request("inapp://close?route=user_loyalty_card&route_type=view")))
        // Both conditions must hold: the route named in the link's query is open, and the game
        // fragment is gone from the fragment manager.
        MainScreen.await { main.secondaryFragment is LoyaltyCardFragment && main.supportFragmentManager.findFragmentByTag("game_webview_fragment") == null }
    }

    @Test
    fun aGamePageWithoutItsGameIdOpensAndTakesThePagesMessages() {
        val main = MainScreen.start("pat@retailer.example")
        val page = backend.baseUrl().replace("/v2/", "/files/game.html")
        // The two-argument Feature carries no JSON, so the page gets no game_id.
        main.navigateToFeature(Feature(page, "game_website"), ButtonPriority.PRIMARY)
        MainScreen.await { main.findViewById<WebView>(R.id.webView) != null }
        val webView = main.findViewById<WebView>(R.id.webView)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // The message is handled in a coroutine, whose failure goes to the thread's handler.
        val failures = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Collects failures instead of letting them reach the earlier handler, which is kept so it
        // can be put back.
        thread.setUncaughtExceptionHandler { _, e -> failures += e }
        try {
            (shadowOf(webView).getJavascriptInterface("Android") as WebMessageBridge)
                .onMessage("""{"event": "game_over", "score": "420", "coins_awarded": false}""")
            // Runs the work the message posted to the main looper, so any failure happens inside
            // the try while the collecting handler is in place.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        } finally {
            // Restored in finally, so a throwing onMessage cannot leave the collecting handler on
            // the thread.
            thread.uncaughtExceptionHandler = handler
        }
        // Comparing against an empty list makes a failure print the collected exceptions.
        assertEquals(emptyList<Throwable>(), failures)
    }
}
