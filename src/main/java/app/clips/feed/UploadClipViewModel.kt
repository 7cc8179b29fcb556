package app.clips.feed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.OrderRepository
import app.location.LocationManager2
import clips.ClipUiState
import app.tasks3.AppSuspendLambda
import com.torlarel.app.clips.models.ClipsPresignedUrlResponse
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.SubmitClipsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The clip upload form: a picked photo or video goes to the storage URL the backend hands out
 * (clips/presigned_url, then the video's frames, then a PUT of the file), then the clip is posted
 * with its description.
 */
class UploadClipViewModel(
    val context: Context,
    val repository: OrderRepository,
    val locationProvider: LocationManager2,
) : ViewModel() {

    val state = MutableStateFlow(ClipUiState())
    val uiState: StateFlow<ClipUiState> = state

    /** Where the last file went. */
    var presignedUrl: ClipsPresignedUrlResponse? = null

    /** Name, type and extension of a picked file; "unknown" for what the resolver can't tell. */
    fun getMediaInfo(uri: Uri): MediaInfo {
        val contentResolver = context.contentResolver
        val type = contentResolver.getType(uri) ?: "unknown"
        val name = getFileName(contentResolver, uri) ?: "unknown"
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "unknown"
        return MediaInfo(uri, name, type, extension)
    }

    fun submitClip(media: MediaInfo?, description: String) {
        if (media == null) {
            state.update { it.copy(error = "Select a photo or video to share.") }
            return
        }
        // The description stays in the state while the upload runs, so the form keeps showing it.
        state.update { it.copy(description = description, uploadedUrl = null, error = null) }
        viewModelScope.launch {
            // The file goes first (AppSuspendLambda kind 10: the presigned URL, the video's frames, ClipUploadTask),
            // then the clip is posted with its description (kind 11).
            (AppSuspendLambda(this@UploadClipViewModel, media, null, 10) as suspend CoroutineScope.() -> Unit)(this)
            val fileKey = presignedUrl?.fileKey
            if (state.value.uploadedUrl == null || fileKey == null) return@launch
            val type = if (media.mimeType.contains("video")) "video" else "image"
            val data = SubmitClipsData(media.name, fileKey, type, description)
            (AppSuspendLambda(this@UploadClipViewModel, data, null, 11) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    companion object {
        /** The file's display name, null when the resolver has none. */
        @JvmStatic
        fun getFileName(contentResolver: ContentResolver, uri: Uri): String? =
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
    }
}
