package app.clips.feed

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * currentIndex is a position among clips that have a video, because non-video clips are dropped
 * before indexing.
 */
suspend fun ClipsViewModel.preloadNearbyVideos(currentIndex: Int) {
    val clips = _uiState.value.clips.mapNotNull { it.video }

    // Current clip, its neighbours and the next three clips after it
    val windows = buildList {
        add(clips.getOrNull(currentIndex))
        add(clips.getOrNull(currentIndex + 1))
        add(clips.getOrNull(currentIndex - 1))
        // Example: currentIndex 2 adds videos 3, 4 and 5. Negative neighbours from getOrNull are
        // null and get filtered out.
        addAll(clips.drop(currentIndex + 1).take(3))
    }.filterNotNull()

    windows.forEach { clip ->
        var lastProgress = 0
        // Only an IOException is caught, so preloading moves on to the next clip. Any other
        // exception stops the loop.
        try {
            withContext(Dispatchers.IO) {
                prefetchVideo(clip.mediaUri, clip.fileSize) { progress -> lastProgress = progress }
            }
        } catch (e: IOException) {
            // Logged where the SDK's probe holder (left out of the build) would flush it.
            Log.w("Clips", "Preloading ${clip.mediaUri} stopped at $lastProgress%", e)
        }
    }
}
