package game

import com.torlarel.app.fragment.GameWebViewFragment
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine body the game page starts ([kind] 6, from the page's message bridge,
 * androidx.lifecycle.ScreenSuspendBlock 1): each message from the game reloads the game's statistics
 * ([target] the game page, [gameId] its game), as the page does when it opens.
 */
class GameSessionTask(val target: Any?, val gameId: Any?, continuation: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            6 -> (target as GameWebViewFragment).gameRepository.loadStats(gameId as String)
        }
    }
}
