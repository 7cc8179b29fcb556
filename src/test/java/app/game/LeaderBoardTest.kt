package app.game

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config4.ButtonPriority
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The games leaderboard, opened by its route from the main screen. */
@RunWith(RobolectricTestRunner::class)
class LeaderBoardTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun leaderboardRanksThePlayersAndMySpotShowsTheUsersRank() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("game_leaderboard", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.leaderboardList)?.adapter?.itemCount ?: 0) > 0 }
        val list = main.findViewById<RecyclerView>(R.id.leaderboardList)
        val board = (list.adapter as LeaderBoardAdapter).items
        assertEquals(listOf("Sam Ray", "Pat Lee"), board.take(2).map { it.title })
        assertEquals(listOf("510", "340"), board.take(2).map { it.points })
        assertEquals("Leaderboard", main.findViewById<TextView>(R.id.player).text.toString())
        // The signed-in user is second: that row is the highlighted one.
        assertEquals(2, (list.adapter as LeaderBoardAdapter).highlightPosition)
    }

    @Test
    fun mySpotPastTheFirstPageReloadsUpToTheUsersRankAndScrollsToIt() {
        // 25 players above Sam and Pat: Pat ranks 27th, past the first page of 20.
        val list = openWithPlayers(600)
        list.rootView.findViewById<Button>(R.id.findSpot).performClick()
        MainScreen.await { list.findViewHolderForAdapterPosition(26) != null }
        assertEquals("Pat Lee", (list.adapter as LeaderBoardAdapter).items[26].title)
    }

    @Test
    fun theNextPageLoadsAtTheListsEndWithoutJumpingBackToTheUsersRank() {
        val list = openWithPlayers(100)
        list.scrollBy(0, 100_000)
        // Pat ranks 2nd: the second page's answer leaves the list where it was.
        MainScreen.await { (list.adapter as LeaderBoardAdapter).items.size == 27 && !list.isLayoutRequested && !list.hasPendingAdapterUpdates() }
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 1)
    }

    /** Signs up 25 players who scored [score], then opens the leaderboard as Pat and returns its list. */
    private fun openWithPlayers(score: Int): RecyclerView {
        repeat(25) {
            val signUp = URL(backendRule.backend.baseUrl() + "authenticate?email=player$it@retailer.example").openConnection() as HttpURLConnection
            signUp.requestMethod = "POST"
            check(signUp.responseCode == 200)
            backendRule.backend.gamePlayed("player$it@retailer.example", score, 0)
        }
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("game_leaderboard", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.leaderboardList)?.adapter?.itemCount ?: 0) > 0 }
        return main.findViewById(R.id.leaderboardList)
    }
}
