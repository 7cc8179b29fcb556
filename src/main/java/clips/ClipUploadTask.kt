package clips

import app.clips.feed.UploadClipViewModel
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The clip upload's last step (AppSuspendLambda kind 10 runs it on the IO dispatcher once the video's frames,
 * [files], are taken): the picked file (the form's media) is PUT to the storage URL that
 * clips/presigned_url handed out; the result is that URL without its signature, where the file now is.
 * The frames come as the caller hands them; the presigned URL takes the clip's file alone.
 */
class ClipUploadTask(
    val files: List<*>,
    val viewModel: UploadClipViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val media = viewModel.state.value.media!!
        val url = viewModel.presignedUrl!!.url
        val bytes = viewModel.context.contentResolver.openInputStream(media.uri)?.use { it.readBytes() }
            ?: throw IOException("Can't read ${media.name}")
        val request = Request.Builder().url(url).put(bytes.toRequestBody(media.mimeType.toMediaTypeOrNull())).build()
        OkHttpClient().newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("Upload failed (${it.code})")
        }
        return url.substringBefore('?')
    }
}
