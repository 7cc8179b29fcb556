package com.torlarel.app.fragment

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyUserCard
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import i70.Logging
import app.clips.feed.UploadClipViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoyaltyCardLoader(
    private val fragment: RTWebViewFragment,
    private val showEmpty: Boolean,
) {
    /**
     * The dialog is cancelled before the response is inspected, so it closes for success, error
     * and any other response kind alike.
     */
    suspend fun loadCard() {
        fragment.dialog?.show()
        fragment.prepareCardRequest()
        val response = RtServices.rtService.getLoyaltyUserCard()
        fragment.dialog?.cancel()

        when (response) {
            is ApiSuccessResponse -> {
                fragment.dataStoreManager.saveFlag(true)
                fragment.dataStoreManager.saveCard((response.body as BaseResponse2<LoyaltyUserCard>).data)
            }
            is ApiErrorResponse -> {
                // Only a 405 clears the stored flag; other error codes keep the flag and card
                // saved earlier.
                if (response.code == 405) fragment.dataStoreManager.saveFlag(false)
            }
            else -> {}
        }

        // Navigation runs whatever the response was.
        if (showEmpty) {
            fragment.hostActivity?.let { (it as HostActivity).onRefresh() }
        } else {
            fragment.hostActivity?.let { (it as HostActivity).onBack() }
        }
    }

    internal suspend fun extractFrames(
        multipleFrames: Boolean,
        viewModel: UploadClipViewModel,
        videoUri: Uri,
    ): List<Bitmap> {
        if (multipleFrames) {
            val retriever = MediaMetadataRetriever()
            val frames = ArrayList<Bitmap>()
            // A failure part way through keeps the frames already taken, so the result may hold
            // fewer than three bitmaps or none.
            try {
                retriever.setDataSource(viewModel.context, videoUri)
                // A missing or unparsable duration becomes 0, so all three sample times are 0.
                val durationMs = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
                // Sample at a quarter, half and three quarters of the clip, in microseconds
                val frameTimesUs = listOf(0.25, 0.5, 0.75).map { (durationMs * it * 1000).toLong() }
                // For a 10 000 ms clip this gives 2 500 000, 5 000 000 and 7 500 000 µs.
                for (timeUs in frameTimesUs) {
                    retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        ?.let { frames.add(it) }
                }
            } catch (e: Exception) {
                Logging.tree.log()
            } finally {
                retriever.release()
            }
            return frames
        }
        // Only this single-frame path moves to the IO dispatcher; any exception here yields an
        // empty list.
        val bitmap = withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(viewModel.context, videoUri)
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
