package app.clips.feed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.location.LocationManager2
import clips.ClipUiState
import com.torlarel.app.clips.models.ClipsPresignedUrlRequest
import com.torlarel.app.clips.models.ClipsPresignedUrlResponse
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.SubmitClipsData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The clip upload form: a picked photo or video goes to the storage URL the backend hands out
 * (clips/presigned_url, then a PUT of the file), then the clip is posted with its description.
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
        state.update { it.copy(description = description, isUploading = true, submitResponse = null, error = null) }
        viewModelScope.launch {
            val type = if (media.mimeType.startsWith("video")) "video" else "image"
            val latitude = locationProvider.latitude()
            val longitude = locationProvider.longitude()
            val target = repository.api.requestClipPresignedUrl(
                ClipsPresignedUrlRequest(type, media.name, media.mimeType), latitude, longitude
            )
            if (target !is ApiSuccessResponse) {
                state.update { it.copy(isUploading = false, error = (target as? ApiErrorResponse)?.errorMessage ?: target.toString()) }
                return@launch
            }
            presignedUrl = target.body
            try {
                withContext(Dispatchers.IO) { upload(target.body.url, media) }
            } catch (e: IOException) {
                state.update { it.copy(isUploading = false, error = e.message) }
                return@launch
            }
            val posted = repository.api.submitClip(
                SubmitClipsData(media.name, target.body.fileKey, type, description), latitude, longitude
            )
            if (posted is ApiSuccessResponse) {
                state.update { it.copy(isUploading = false, description = null, submitResponse = posted.body) }
            } else if (posted is ApiErrorResponse) {
                state.update { it.copy(isUploading = false, error = posted.errorMessage) }
            }
        }
    }

    /** PUTs the file's bytes to the storage URL. */
    private fun upload(url: String, media: MediaInfo) {
        val bytes = context.contentResolver.openInputStream(media.uri)?.use { it.readBytes() }
            ?: throw IOException("Can't read ${media.name}")
        val request = Request.Builder().url(url).put(bytes.toRequestBody(media.mimeType.toMediaTypeOrNull())).build()
        OkHttpClient().newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("Upload failed (${it.code})")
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
