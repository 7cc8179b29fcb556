/*
 * Returns the one prebuilt PlayerView for every call, ignoring the Context.
 */
package app.clips.ui

import android.content.Context
import androidx.media3.ui.PlayerView

internal class PlayerViewFactory(
    private val playerView: PlayerView,
) : (Context) -> PlayerView {
    override fun invoke(context: Context): PlayerView = playerView
}
