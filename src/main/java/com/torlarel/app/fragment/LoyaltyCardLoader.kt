/*
 * Pulls still frames out of a video Uri with MediaMetadataRetriever, packaged as a suspend
 * function value whose invoke ignores its CoroutineScope and forwards to extractFrames. With
 * multipleFrames set it samples three points of the clip on the caller's dispatcher; otherwise it
 * takes one frame inside withContext(Dispatchers.IO). Each retriever is released in a finally
 * block, and failures give fewer or no frames rather than an exception.
 */
package com.torlarel.app.fragment

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.clips.feed.UploadClipViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/** The clip upload's frames, taken on the IO dispatcher by AppSuspendLambda kind 10 (see [extractFrames]). */
internal class LoyaltyCardLoader(
    private val multipleFrames: Boolean,
    private val viewModel: UploadClipViewModel,
    private val videoUri: Uri,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> List<Bitmap> {
    override suspend fun invoke(scope: CoroutineScope) = extractFrames(multipleFrames, viewModel, videoUri)

    internal suspend fun extractFrames(
        multipleFrames: Boolean,
        viewModel: UploadClipViewModel,
        videoUri: Uri,
    ): List<Bitmap> {
        if (multipleFrames) {
            val retriever = MediaMetadataRetriever()
            val frames = ArrayList<Bitmap>()
            try {
                retriever.setDataSource(viewModel.context, videoUri)
                // A missing or non-numeric duration becomes 0, which puts all three sample times
                // at 0 µs.
                val durationMs = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
                // Sample at a quarter, half and three quarters of the clip, in microseconds
                val frameTimesUs = listOf(0.25, 0.5, 0.75).map { (durationMs * it * 1000).toLong() }
                // For an 8000 ms clip the times are 2000000, 4000000 and 6000000 µs; a null frame
                // is skipped, so the list can hold fewer than three.
                for (timeUs in frameTimesUs) {
                    retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { frames.add(it) }
                }
            } catch (e: Exception) {
                // An exception ends sampling, but frames taken before it are still returned.
                Timber.e(e)
            } finally {
                retriever.release()
            }
            return frames
        }
        val bitmap = withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(viewModel.context, videoUri)
                // On any exception the block yields null, which becomes an empty list below.
                retriever.frameAtTime
            } catch (e: Exception) {
                null
            } finally {
                retriever.release()
            }
        }
        return bitmap?.let { listOf(it) } ?: emptyList()
    }
}
