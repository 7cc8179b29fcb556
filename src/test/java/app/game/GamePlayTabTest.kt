/*
 * Opens the game's Play tab through the game feature route and checks what it shows and what its
 * buttons do against the backend replacement. openPlayTab waits for the rewards list to fill, then
 * advances the main looper's clock by two seconds so later taps are accepted. figures and
 * rewardButton read the stats list and the reward rows from the activity's views. Redeeming goes
 * through a confirm sheet that confirmRedeem finds, and its result is checked both on screen and
 * in the backend's stored user fields.
 */
package app.game

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RTWebViewFragment
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The game's Play tab, opened by the game route from the main screen: the user's figures, the rewards coins buy, Play. */
@RunWith(RobolectricTestRunner::class)
class GamePlayTabTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    private fun openPlayTab(): MainActivity {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("game", "view"), ButtonPriority.PRIMARY)
        // The count reads as 0 while the list or its adapter is missing, so the wait polls instead
        // of throwing.
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.rewardslist)?.adapter?.itemCount ?: 0) > 0 }
        // The user looks at the page a moment: the rewards' buttons drop taps in the first 1.2 s the clock counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return main
    }

    /**
     * Headings of the stats rows in on-screen order; only rows that are attached children of the
     * list are read.
     */
    private fun MainActivity.figures() = findViewById<RecyclerView>(R.id.statsContainer).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.heading).text.toString() }
    }

    /**
     * The !! fails the test when the row at position has no laid-out view holder.
     */
    private fun MainActivity.rewardButton(position: Int) =
        findViewById<RecyclerView>(R.id.rewardslist).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.btn_view)

    @Test
    fun playTabShowsTheUsersFiguresAndRewardsAndPlayOpensTheGamePage() {
        val main = openPlayTab()
        assertEquals("Pat Lee", main.findViewById<TextView>(R.id.player).text.toString())
        MainScreen.await { main.figures() == listOf("2000", "#2", "12") }
        assertEquals("Redeem 1500 coins", main.rewardButton(0).text.toString())

        main.findViewById<Button>(R.id.playButton).performClick()
        MainScreen.await { main.getCurrentFragment() is RTWebViewFragment }
        // Play opens a web view fragment on the same game.html address that the game route uses.
        assertEquals(backend.baseUrl().replace("/v2/", "/files/game.html"), (main.getCurrentFragment() as RTWebViewFragment).url)
    }

    /** "Redeem Now" on the sheet that asks. */
    private fun confirmRedeem() {
        // isShowing skips a sheet from an earlier step that is dismissed but still the latest; the
        // button with id login is the confirm one.
        MainScreen.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<Button>(R.id.login) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.login).performClick()
    }

    @Test
    fun redeemingARewardSpendsTheCoinsAndTooFewCoinsSpendNone() {
        val main = openPlayTab()
        main.rewardButton(0).performClick()
        confirmRedeem()
        // Searches all shown dialogs, because the success message need not be the latest dialog.
        MainScreen.await { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.message)?.text?.toString() == "1,500 Coins redeemed!" } }
        // Spending 1500 of 2000 coins leaves 2000 − 1500 = 500.
        MainScreen.await { main.figures().firstOrNull() == "500" }
        // Dismisses the success dialog through its continue button before the next reward is
        // tried.
        ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<Button>(R.id.btn_continue) != null }.findViewById<Button>(R.id.btn_continue).performClick()

        // The free car wash costs 4,000 coins: the server refuses; the loading ends and the coins stay.
        main.rewardButton(1).performClick()
        confirmRedeem()
        // The wait passes only once every dialog, the loading one included, has closed.
        MainScreen.await { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Read from the backend rather than the screen: the stored coins are still 500, the
        // balance left by the first redemption.
        assertEquals("500", backend.userField("pat@retailer.example", "game_coins"))
    }
}
