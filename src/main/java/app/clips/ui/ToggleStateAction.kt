/*
 * Toggles the holder's player between muted and full volume. It then stores in enabledState either
 * true when the new volume is 0, or, otherwise, whether the player has a non-empty media timeline.
 * Both kind values run the same steps.
 */
package app.clips.ui

import app.clips.player.PlayerHolder
import app.compose2.ObservableHolder
import app.tasks8.AudioPlayer

class ToggleStateAction(val holder: PlayerHolder, val enabledState: ObservableHolder, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val player = holder.player
                if (player != null) {
                    val audioPlayer = player as AudioPlayer
                    audioPlayer.checkThread()
                    // Volume 0 becomes 1. Any other level, for example 0.5, becomes 0, so a
                    // partial volume counts as unmuted.
                    audioPlayer.setPlayerVolume(if (audioPlayer.volume == 0f) 1f else 0f)
                }
                // The volume is read back after the toggle, so the state reflects the new level.
                // checkThread is called before each volume access.
                val volume: Float? = if (player != null) {
                    val audioPlayer = player as AudioPlayer
                    audioPlayer.checkThread()
                    audioPlayer.volume
                } else {
                    null
                }
                // With no player the volume is null, and null != 0f is true, so the inner check
                // runs and yields false. With a player: muted gives true; unmuted gives true only
                // if the timeline is non-null and non-empty.
                val state = if (volume != 0f) {
                    if (player != null) {
                        val timeline = (player as AudioPlayer).mediaTimeline()
                        timeline != null && !timeline.isEmpty()
                    } else {
                        false
                    }
                } else {
                    true
                }
                enabledState.value = state
            }

            else -> {
                val player = holder.player
                if (player != null) {
                    val audioPlayer = player as AudioPlayer
                    audioPlayer.checkThread()
                    audioPlayer.setPlayerVolume(if (audioPlayer.volume == 0f) 1f else 0f)
                }
                val volume: Float? = if (player != null) {
                    val audioPlayer = player as AudioPlayer
                    audioPlayer.checkThread()
                    audioPlayer.volume
                } else {
                    null
                }
                val state = if (volume != 0f) {
                    if (player != null) {
                        val timeline = (player as AudioPlayer).mediaTimeline()
                        timeline != null && !timeline.isEmpty()
                    } else {
                        false
                    }
                } else {
                    true
                }
                enabledState.value = state
            }
        }
    }
}
