/*
 * Creates the feed's ExoPlayer once and stores it in the UI state; a stored feature flag makes it
 * pause at the end of each video instead of moving on.
 */
package app.clips.feed

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

suspend fun ClipsViewModel.applyAutoscrollSetting(context: Context) {
    // Returning here leaves the whole function, so an existing player stays.
    _uiState.update { state ->
        if (state.player != null) return

        val builder = ExoPlayer.Builder(context)
            .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
        // Any null in this chain means false.
        val disableAutoscroll = dataStoreManager.appVersionFlow.first()
            ?.featuresData?.attributes?.disableClipsAutoscroll == true
        val player = builder
            .setPauseAtEndOfMediaItems(disableAutoscroll)
            .build()
            .apply { repeatMode = Player.REPEAT_MODE_OFF }

        state.copy(player = player)
    }
}
