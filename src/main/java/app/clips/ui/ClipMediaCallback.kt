/*
 * Callback adapter that uses the received value only for a type check. Kinds 0 and 2 expect
 * ImageData and forward the image of clips.clips[index]; kind 1 and any other kind expect
 * VideoData and forward that clip's video.
 */
package app.clips.ui

import app.activity.callbacks.ClipUiState
import com.torlarel.app.clips.models.ClipsData
import com.torlarel.app.clips.models.ImageData
import com.torlarel.app.clips.models.VideoData

class ClipMediaCallback(
    val callback: (Any?) -> Unit,
    val clips: ClipUiState,
    val index: Int,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                data as ImageData
                // Throws if the entry at index is not ClipsData or its image is null.
                callback.invoke((clips.clips[index] as ClipsData).image!!)
            }
            1 -> {
                data as VideoData
                callback.invoke((clips.clips[index] as ClipsData).video!!)
            }
            2 -> {
                data as ImageData
                callback.invoke((clips.clips[index] as ClipsData).image!!)
            }
            else -> {
                data as VideoData
                callback.invoke((clips.clips[index] as ClipsData).video!!)
            }
        }
    }
}
