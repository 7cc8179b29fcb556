package app.clips.event

/** What the clips player reports to its screen. */
sealed interface PlayerEvent

/** The icon to flash over the video after a tap: play or pause. */
data class PlayIconEvent(val icon: Int) : PlayerEvent

/** The player failed: its message and error code (-1 when it has no error). */
data class PlaybackErrorEvent(val message: String, val code: Int) : PlayerEvent

/** Sent before each tap is handled, so a flashed icon is cleared first. */
data object PlaybackReset : PlayerEvent
