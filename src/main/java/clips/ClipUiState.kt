package clips

import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.SubmitClipResponse

/**
 * The clip upload form's state (UploadClipViewModel): the description being sent, whether the
 * upload runs, the backend's answer once the clip is posted, and the last error; the file being
 * uploaded and where it went (AppSuspendLambda kind 10).
 */
data class ClipUiState(
    val description: String? = null,
    val isUploading: Boolean = false,
    val submitResponse: SubmitClipResponse? = null,
    val error: String? = null,
    val media: MediaInfo? = null,
    val uploadedUrl: String? = null,
)
