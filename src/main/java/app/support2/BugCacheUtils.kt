/*
 * Deletes a bug's local data (attachment files, queued uploads, state file, directory and database
 * row) and parses HTTP response headers into cache entries, charsets and dates. deleteBug runs
 * deleteAttachments, which passes each attachment with a local path to deleteAttachment, and then
 * deleteStateFile, which either hands the state URI to DrawTransform or removes the record itself
 * through removeBugRecord. parseCacheHeaders converts the Date, Expires and Last-Modified headers
 * to epoch milliseconds through parseHttpDate, which yields 0 for values it cannot parse.
 */
package app.support2

import android.content.Context
import android.util.Log
import bugs.Bug
import app.core6.AppDispatcher
import database.BugDbHelper
import diagnostics.DiagnosticsLogger
import logging.Logger2
import model.BugAttachment
import network.CacheEntry
import network.NetworkResponse
import network.VolleyLog
import state.StateHolder
import tasks.DrawTransform
import upload.UploadQueue
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

abstract class BugCacheUtils {
    companion object {
        @JvmStatic
        fun deleteBug(context: Context, bug: Bug) {
            // Attachments go first, so if deleting them throws, the state file step is skipped;
            // the exception is only logged, never rethrown.
            try {
                deleteAttachments(bug)
                deleteStateFile(context, bug)
            } catch (e: Exception) {
                DiagnosticsLogger.log(
                    0,
                    "couldn't delete Bug ${bug.id}",
                    e
                )
            }
        }

        @JvmStatic
        fun deleteAttachment(attachment: BugAttachment, bugId: String?) {
            attachment.localPath?.let {
                // Success is logged only when a file was actually removed; a missing file is
                // silent.
                if (File(it).delete()) {
                    Logger2.info(
                        "IBG-BR",
                        "uploadingBugAttachmentRequest succeeded, attachment file deleted successfully"
                    )
                }
            }

            val localId = attachment.id
            // A local id other than -1 wins, so id 7 removes queue entry 7 even when a remote key
            // is set. Otherwise the entry is removed by remote key and bug id, and if either is
            // null no queue entry is removed.
            when {
                localId != -1L -> {
                    UploadQueue.removeById(localId)
                }
                attachment.remoteKey != null && bugId != null -> {
                    UploadQueue.removeByKey(
                        attachment.remoteKey!!,
                        bugId
                    )
                }
            }
        }

        @JvmStatic
        fun deleteStateFile(context: Context, bug: Bug) {
            // With a state URI, the work goes to DrawTransform and the method returns here, so
            // removeBugRecord and the StateHolder update run only when the bug has no state or no
            // URI.
            bug.state?.stateUri?.let {
                Logger2.info(
                    "IBG-BR",
                    "attempting to delete state file for bug with id: ${bug.id}"
                )
                DrawTransform(it, 23).execute(DrawTransform(bug, 26))
                return
            }
            Logger2.error("IBG-BR", "No state file found. deleting the bug")
            removeBugRecord(bug)
            StateHolder.instance.setState(1)
        }

        @JvmStatic
        fun removeBugRecord(bug: Bug) {
            // A bug without an id is left untouched. File.delete removes a directory only when it
            // is empty, and the database row is deleted whether or not that succeeded.
            val bugId = bug.id
            if (bugId != null) {
                val path = BugStatePaths.getBugDirectory(AppDispatcher.getAppContext(), bug.id)
                if (path != null) {
                    File(path).delete()
                }
                (ServiceLocator.getBugDbHelper() as BugDbHelper).delete(bugId)
            }
        }

        @JvmStatic
        fun deleteAttachments(bug: Bug) {
            // Attachments without a local path are skipped entirely, so their upload-queue entries
            // are not removed here; a null list does nothing.
            bug.attachments
                ?.filter { attachment -> attachment.localPath != null }
                ?.forEach { attachment -> deleteAttachment(attachment, bug.id) }
        }

        @JvmStatic
        fun parseCacheHeaders(response: NetworkResponse): CacheEntry? {
            val now = System.currentTimeMillis()
            // No headers means no cache entry; a no-cache or no-store directive also returns null.
            val headers = response.headers ?: return null

            var serverDate = 0L
            val dateStr = headers["Date"]
            if (dateStr != null) {
                serverDate = parseHttpDate(dateStr)
            }

            var serverExpires: Long
            val softExpire: Long
            var finalExpire: Long
            var maxAge: Long
            var staleWhileRevalidate: Long
            var hasCacheControl = false
            var mustRevalidate = false

            maxAge = 0
            staleWhileRevalidate = 0
            val cacheControl = headers["Cache-Control"]
            if (cacheControl != null) {
                hasCacheControl = true
                val tokens = cacheControl.split(",")

                // Directives are matched exactly and case-sensitively after trimming, and forEach
                // is inline, so the return inside exits parseCacheHeaders itself. A malformed
                // number keeps the previous value, so max-age=abc leaves 0. The substring offsets
                // are the lengths of max-age= and stale-while-revalidate=.
                tokens.forEach { token ->
                    val token2 = token.trim { it <= ' ' }
                    if (token2 == "no-cache" || token2 == "no-store") {
                        return null
                    } else if (token2.startsWith("max-age=")) {
                        try {
                            maxAge = token2.substring(8).toLong()
                        } catch (ignored: java.lang.Exception) {
                        }
                    } else if (token2.startsWith("stale-while-revalidate=")) {
                        try {
                            staleWhileRevalidate = token2.substring(23).toLong()
                        } catch (ignored: java.lang.Exception) {
                        }
                    } else if (token2 == "must-revalidate" || token2 == "proxy-revalidate") {
                        mustRevalidate = true
                    }
                }
            }

            serverExpires = 0
            val serverExpiresStr = headers["Expires"]
            if (serverExpiresStr != null) {
                serverExpires = parseHttpDate(serverExpiresStr)
            }

            var serverLastModified: Long = 0
            val lastModifiedStr = headers["Last-Modified"]
            if (lastModifiedStr != null) {
                serverLastModified = parseHttpDate(lastModifiedStr)
            }

            val serverEtag = headers["ETag"]

            // Cache-Control takes precedence over an Expires header, even if both exist and Expires
            // is more restrictive.
            if (hasCacheControl) {
                // Example: max-age=60, stale-while-revalidate=30 gives softTtl now+60000 and ttl
                // now+90000; adding must-revalidate makes both now+60000. Cache-Control without
                // max-age gives softTtl equal to now.
                softExpire = now + maxAge * 1000
                finalExpire = if (mustRevalidate) softExpire else softExpire + staleWhileRevalidate * 1000
            } else if (serverDate > 0 && serverExpires >= serverDate) {
                // Expires counts only relative to the server Date: Date 10:00:00 and Expires
                // 10:05:00 give now+300000 for both. A missing Date, or an Expires before it,
                // leaves both at 0.
                softExpire = now + (serverExpires - serverDate)
                finalExpire = softExpire
            } else {
                softExpire = 0
                finalExpire = softExpire
            }

            val entry =
                CacheEntry()

            entry.data = response.data
            entry.etag = serverEtag
            entry.softTtl = softExpire
            entry.ttl = finalExpire
            entry.serverDate = serverDate
            entry.lastModified = serverLastModified
            entry.responseHeaders = headers
            entry.allResponseHeaders = response.allHeaders

            return entry
        }

        @JvmStatic
        fun parseCharset(headers: Map<String, String>?): String {
            if (headers != null) {
                val contentTypeValue = headers["Content-Type"]
                if (contentTypeValue != null) {
                    val params = contentTypeValue.split(";")
                    // Only parameters after the media type are checked, with an exact charset key
                    // and no trimming around the equals sign. text/html; charset=ISO-8859-1
                    // returns ISO-8859-1, while charset= splits to one element once trailing
                    // empties are dropped, and is ignored.
                    for (i in 1 until params.size) {
                        val pair = params[i].trim { it <= ' ' }.split("=").dropLastWhile { it.isEmpty() }
                        if (pair.size == 2) {
                            if (pair[0] == "charset") {
                                return pair[1]
                            }
                        }
                    }
                }
            }

            return "utf-8"
        }

        @JvmStatic
        fun parseHttpDate(dateStr: String): Long {
            return try {
                // A new formatter per call avoids sharing one SimpleDateFormat between threads; it
                // reads the RFC 1123 form in GMT with US day and month names.
                val df = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                df.timeZone = TimeZone.getTimeZone("GMT")
                df.parse(dateStr)?.time ?: 0L
            } catch (e: ParseException) {
                // Only ParseException is caught. The strings 0 and -1 are logged at debug level
                // and anything else as an error; both paths return 0.
                if (dateStr != "0" && dateStr != "-1") {
                    Log.e(
                        "Volley",
                        VolleyLog.buildMessage("Unable to parse dateStr: %s, falling back to 0", dateStr),
                        e
                    )
                } else {
                    VolleyLog.debug("Unable to parse dateStr: %s, falling back to 0", dateStr)
                }
                0L
            }
        }
    }
}
