package app.clips.ui

import app.media.MediaEntry
import app.media.PlaybackError
import app.media.PlayerListener

// Forwards player events to the callback as (event code, value) pairs.
class CallbackAdapter(val callback: (Any?, Any?) -> Unit) : PlayerListener {
    override fun onError(exception: PlaybackError) {
        // -1 stands for "no value" with codes 10 (error) and 26 (complete).
        callback(10, -1)
    }

    override fun onComplete() {
        callback(26, -1)
    }

    override fun onStateChanged(state: MediaEntry?, index: Int) {
        callback(1, index)
    }

    override fun onProgress(position: Int, total: Boolean) {
        // Only the position is forwarded, and the total flag is dropped.
        callback(5, position)
    }
}
