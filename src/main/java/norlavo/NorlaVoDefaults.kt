/*
 * Pairs each session replay config key with its default value. It also builds the POST request
 * that uploads a session's bundle file. The URL's :session_id placeholder is filled from the
 * logger's id prefix, the session start time and the partial id. The request body is the resolved
 * file, with a MIME type looked up from its extension.
 */
package norlavo

import android.net.Uri
import android.webkit.MimeTypeMap
import app.core7.DiagnosticsLogger
import app.network.FileToUpload
import app.network.Request
import app.network.RequestBuilder
import java.io.File

internal object NorlaVoDefaults {
    val norlaVoEnabled = "session_replay_enabled" to false
    val norlaVoNetwork = "session_replay_network" to true
    val norlaVoNetworkLimit = "session_replay_network_limit" to 10 * 1024
    val norlaVoSdkLog = "session_replay_instabug_log" to true
    val norlaVoSdkLogLimit = "session_replay_instabug_log_limit" to 500
    val norlaVoUserSteps = "session_replay_user_steps" to true
    val norlaVoScreenshots = "session_replay_screenshots" to true
    val norlaVoScreenshotsCompression = "session_replay_screenshots_compression" to .25f
    val norlaVoMaxSdkMb = "session_replay_max_sdk_mb" to 50f
    val norlaVoMaxLogs = "session_replay_max_logs" to 500
    val norlaVoSamplingRate = "session_replay_sampling_rate" to 30
    val norlaVoMaxSessionMb = "session_replay_max_session_mb" to 15f
    val norlaVoMaxSessionScreenshotsMb = "session_replay_max_session_screenshots_mb" to 2f
    val norlaVoMonitoringAvailable = "session_replay_monitoring_available" to true
    val norlaVoSessionLink = "sr_session_link" to "broken_link"
    val norlaVoCallbackEnabled = "session_replay_callback_enabled" to true

    val defaultAction = NorlaVoAction(0)

    /**
     * Returns null when bundleResolver throws or returns null, or when the parsed URI lacks a path
     * or a last segment. Uri.parse failures are caught by runCatching. The file's existence is not
     * checked.
     */
    internal fun buildUploadRequest(composite: Pair<SessionMetadata, SessionDirectory>, bundleResolver: (SessionDirectory) -> File?, endpoint: String): Request? {
        val (session, sessionDir) = composite

        val prefix = DiagnosticsLogger.getInstance().idPrefix
        val sessionDate = session.startTime
        val fileName = session.partialId
        // For example, prefix "abc", start time 1000 and partial id 7 give "abc-1000-7".
        val sessionUUID = prefix + "-" + sessionDate + "-" + fileName.toUInt()
        // Every occurrence of ":session_id" in the endpoint is replaced, not just the first.
        val url = endpoint.replace(Regex(":session_id"), sessionUUID)

        val (path, name) = runCatching {
            val file = bundleResolver(sessionDir)
            val uri = Uri.parse(file?.absolutePath)
            Pair(uri.path, uri.lastPathSegment)
        }.getOrElse {
            Pair<String?, String?>(null, null)
        }

        if (path == null || name == null) {
            return null
        }

        // When no extension or no MIME type is found, the content type falls back to "".
        val extension = MimeTypeMap.getFileExtensionFromUrl(name)
        val contentType = extension
            ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            ?: ""

        return RequestBuilder().apply {
            method = "POST"
            this.url = url
            maximumRetries = 2
            body = FileToUpload("file", name, path, contentType)
        }.build()
    }
}
