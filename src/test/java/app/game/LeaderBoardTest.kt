package app.game

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
}
