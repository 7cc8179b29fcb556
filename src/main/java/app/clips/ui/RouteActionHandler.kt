/*
 * Handles a chosen route by pausing the holder's player, if one is set, and then passing the
 * RouteInfo to onRouteSelected. Both kind values run the same steps.
 */
package app.clips.ui

import app.clips.player.PlayerHolder
import app.tasks8.AudioPlayer
import com.torlarel.app.model.RouteInfo

class RouteActionHandler(
    val holder: PlayerHolder,
    val onRouteSelected: (RouteInfo) -> Unit,
    val kind: Int,
) : (RouteInfo) -> Unit {
    override fun invoke(value: RouteInfo) {
        when (kind) {
            0 -> {
                // The player is read when the handler is invoked. A null player skips the pause,
                // but the callback still runs.
                val player = holder.player
                if (player != null) {
                    (player as AudioPlayer).setPlaying(false)
                }
                onRouteSelected(value)
            }

            else -> {
                val player = holder.player
                if (player != null) {
                    (player as AudioPlayer).setPlaying(false)
                }
                onRouteSelected(value)
            }
        }
    }
}
