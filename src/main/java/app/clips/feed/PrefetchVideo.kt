package app.clips.feed

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter

/** How much of a video is cached ahead of its page, at most. */
private const val PREFETCH_BYTES = 1024L * 1024

/**
 * Writes the start of a video into the player's cache, so its page starts without waiting;
 * [onProgress] gets the percentage cached. Blocking: call it off the main thread.
 */
fun ClipsViewModel.prefetchVideo(mediaUri: String, fileSize: Long?, onProgress: (Int) -> Unit) {
    val length = minOf(fileSize ?: PREFETCH_BYTES, PREFETCH_BYTES)
    val dataSpec = DataSpec.Builder().setUri(Uri.parse(mediaUri)).setLength(length).build()
    CacheWriter(cacheDataSourceFactory.createDataSource(), dataSpec, null) { requestLength, bytesCached, _ ->
        if (requestLength > 0) onProgress((bytesCached * 100 / requestLength).toInt())
    }.cache()
}
