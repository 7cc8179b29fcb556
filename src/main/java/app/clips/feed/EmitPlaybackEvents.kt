/*
 * Emits one-shot events on the view model's event flow: a playback error's message and code, or,
 * for a play/pause toggle, a reset followed by the icon of the new state.
 */
package app.clips.feed

import app.clips.event.PlayIconEvent
import app.clips.event.PlaybackErrorEvent
import app.clips.event.PlaybackReset
import com.instabug.all.R

/**
 * With no player nothing is emitted; with no error the code is -1.
 */
suspend fun ClipsViewModel.emitPlaybackError() {
    uiState.value.player?.apply {
        _events.emit(
            PlaybackErrorEvent(
                playerError?.message.toString(),
                playerError?.errorCode ?: -1
            )
        )
    }
}

suspend fun ClipsViewModel.togglePlaybackEvent() {
    _events.emit(PlaybackReset)

    uiState.value.player
        ?.apply {
            if (isPlaying) {
                pause()
                _events.emit(PlayIconEvent(R.drawable.ibg_chat_ic_pause))
            } else {
                play()
                _events.emit(PlayIconEvent(R.drawable.ibg_chat_ic_play))
            }
        }
}
