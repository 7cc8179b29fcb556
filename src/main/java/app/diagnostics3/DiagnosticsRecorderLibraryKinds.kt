// Library-internal roles of the merged class DiagnosticsRecorder, moved out of DiagnosticsRecorder.kt verbatim, in
// their original order, with the class's imports and head: Compose paragraph intrinsics (ParagraphIntrinsics), the
// view-model lazy (Lazy; activityViewModels() does it at the fragments), media3 TTML cues (SubtitleSource), an OkHttp
// request builder, APM, crash and device-state internals. The served libraries run their own; the tree builds these
// roles only in SDK internals that stay out (apm/core/ServiceLocator, app/core7/RequestConverter, ApmHolder). Kept
// out of the build (excluded-sources.txt); each block says which lines of the first commit it held.
package app.diagnostics3

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.widget.Button

import androidx.collection.ArrayMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import apmcomponent.ApmComponent
import apmconfig.ApmConfigurationProvider
import apmlogging.ApmLogger
import applaunch.AppLaunch
import app.api.RtServices

import cameraconfig.OutConfigPair
import cameracore.CameraHandle
import camera.LinkTransform
import camera.OutputEdge
import cameratransform.TransformInfo
import checks.MainExecutors
import checks.StateChecks
import checks.ThreadChecks

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.instabug.featuresrequest.ui.custom.q_2
import com.torlarel.app.fragment.EmailFormFragment
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.ValidateEmailData

import coresession.CoreSession
import corelogging.CoreLog
import crashcache.CrashCacheHandler
import crashcache.CrashLookup
import crashcallbacks.CrashCallback
import crashhooks.CrashMetadataCallback
import crashmeta.CrashMetadataProvider
import cues.CueBuilder
import cues.SubtitleCue

import database.DatabaseWrapper
import density.DensityProvider
import devicestate.BatteryInfo
import devicestate.NetworkStatus
import devicestate.OrientationInfo
import devicestate.UsageInfo
import deviceinfo.ContextInitializer
import deviceinfo.ContextUnavailableException
import deviceinfo.DeviceServiceInitializer
import dialogs.LoadingDialogs

import execution.ExecutionModes

import featureflags.FeatureAvailability
import fonts.FontResolver
import fragmentmodel.FragmentSpan
import fragmentspans.FragmentEventsStore
import fragmentspans.FragmentSpansStore
import futures.CallbackRunnable
import futures.FutureChains

import handlers.CompositeHandler
import httpclient.RequestPayload
import httpclient.UrlBuilder
import httpheaders.HeadersBuilder

import layouthelper.BidiRun
import layouthelper.LayoutCompat
import listenerfactory.ListenerFactory
import dispatch.ListenerRegistry

import net.CallResponse
import net.PendingCall
import net.ResponseCallback
import networklogs.NetworkLogEntry

import org.json.JSONObject

import paragraphs.AnnotatedRange
import paragraphs.AnnotatedText
import paragraphs.AnnotatedTextUtils
import paragraphs.IntrinsicWidthInitializer
import paragraphs.ParagraphIntrinsicInfo
import paragraphs.ParagraphIntrinsics
import paragraphs.ParagraphStyleSpec
import paragraphs.RangeComparator
import paragraphs.TextStyleSpec
import platformtext.PlatformParagraphIntrinsics
import predicates.AnnotationFilter

import searching.SearchUtil
import apm.core.ServiceLocator
import sessionlisteners.SessionListener
import sessionmeta.SessionCounters
import subtitles.SubtitleSource
import support.HeaderValidation
import support.HttpMethods
import support.NonFatals
import support.ResultLogging

import textchecks.TextPreconditions
import timedtext.DeleteTextSpan
import timedtext.RegionLayout
import timedtext.TimedNode
import traceattributes.DanglingTraceAttributesStore
import trackingmodes.TrackingMode
import trackingstate.ModeTracker

import java.io.File
import java.text.Bidi
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService

import kotlin.reflect.KClass

// DiagnosticsRecorder.kt, first-commit lines 140-146 (the merged class's head):
/**
 * The class takes several unrelated roles, chosen by the constructor used. The untyped slots first
 * to fifth hold that role's state. Each method casts the slots to the types it expects, so a
 * method called on an instance built for another role throws ClassCastException or
 * NullPointerException.
 */
class DiagnosticsRecorder : ResponseCallback, ParagraphIntrinsics, Lazy<Any>, SubtitleSource {

// DiagnosticsRecorder.kt, first-commit lines 163-238:
    constructor(
        cacheHandler: CrashCacheHandler,
        crashLookupHandler: q_2,
        executor: ExecutorService,
        metadataProvider: CrashMetadataProvider,
        crashMetadataCallback: CrashMetadataCallback
    ) {
        first = cacheHandler
        second = crashLookupHandler
        third = executor
        fourth = metadataProvider
        fifth = crashMetadataCallback
    }

    /**
     * Get internal storage usage (in MB) in current device
     */
    fun getStorageUsage(): UsageInfo {
        // third lazily yields the directory. A null or missing directory gives -1.
        var dir = (third as Lazy<*>).value as File?
        if (dir != null) {
            if (!dir.exists()) {
                dir = null
            }
            if (dir != null) {
                // Bytes are turned into whole MiB by integer division. With 64 GiB total and 20
                // GiB free, this gives 45056.
                val used = dir.totalSpace - dir.freeSpace
                return UsageInfo(used / 1048576)
            }
        }
        return UsageInfo(-1L)
    }

    /**
     * Moves the given line end back over trailing whitespace, not past the line start.
     */
    fun lineEndToVisibleEnd(lineEnd: Int, lineStart: Int): Int {
        // Whitespace skipped here is space, newline, U+1680, U+2000 to U+200A, U+205F and U+3000.
        // U+2007 is excluded because it is a no-break space, and tab is not skipped. The result
        // never goes below lineStart. With text "ab  ", lineStart 0 and lineEnd 4, it returns 2.
        var offset = lineEnd
        while (offset > lineStart) {
            val charAt = (first as Layout).text[offset - 1]
            if (charAt != ' ' && charAt != '\n' && charAt != '\u1680'
                && (charAt < '\u2000' || charAt > '\u200a' || charAt == '\u2007')
                && charAt != '\u205f' && charAt != '\u3000'
            ) {
                return offset
            }
            offset--
        }
        return offset
    }

    /**
     * An empty method is rejected. POST, PUT, PATCH, PROPPATCH and REPORT need a body, and a body
     * on a method that does not permit one is rejected. All checks run before assignment, so on
     * failure the previous method and body stay.
     */
    fun method(method: String, body: RequestPayload?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH"
                || method == "REPORT"
            ) {
                throw IllegalArgumentException("method $method must have a request body.")
            }
        } else if (!HttpMethods.permitsRequestBody(method)) {
            throw IllegalArgumentException("method $method must not have a request body.")
        }
        second = method
        fourth = body
    }

// DiagnosticsRecorder.kt, first-commit lines 265-916:
    /**
     * Stores the value under its class, or removes the entry when the value is null.
     */
    fun tag(value: Any?, type: Class<*>) {
        // fifth starts as a read-only empty map. The isEmpty checks keep remove away from it and
        // swap in a LinkedHashMap before the first put. A value that is not an instance of type
        // throws, and no entry is written.
        val reference = type.kotlin
        if (value == null) {
            if (!(fifth as Map<*, *>).isEmpty()) {
                (fifth as MutableMap<KClass<*>, Any>).remove(reference)
            }
            return
        }
        val map: MutableMap<KClass<*>, Any>
        if ((fifth as Map<*, *>).isEmpty()) {
            map = LinkedHashMap()
            fifth = map
        } else {
            map = fifth as MutableMap<KClass<*>, Any>
        }
        if (!reference.isInstance(value)) {
            throw ClassCastException("Value cannot be cast to " + reference.qualifiedName)
        }
        map[reference] = value
    }

    fun setDefaultUrl(url: String) {
        // ws and wss are the web socket equivalents of http and https
        val newUrl = if (url.startsWith("ws:", ignoreCase = true)) {
            "http:" + url.substring(3)
        } else if (url.startsWith("wss:", ignoreCase = true)) {
            "https:" + url.substring(4)
        } else {
            url
        }

        first = UrlBuilder().apply {
            parse(null, newUrl)
        }.build()
    }

    override fun hasStaleResolvedFonts(): Boolean {
        return (fifth as ArrayList<ParagraphIntrinsicInfo>).any {
            it.intrinsics.hasStaleResolvedFonts()
        }
    }

    override fun maxIntrinsicWidth(): Float {
        return ((third as Lazy<*>).value as Number).toFloat()
    }

    override fun minIntrinsicWidth(): Float {
        return ((fourth as Lazy<*>).value as Number).toFloat()
    }

    /**
     * A search that lands past the last event time means there is no further event, and that is
     * reported as -1.
     */
    override fun nextEventTimeIndex(timeUs: Long): Int {
        val eventTimes = second as LongArray
        val index = SearchUtil.binarySearchCeil(eventTimes, timeUs, false)
        if (index < eventTimes.size) {
            return index
        }
        return -1
    }

    /**
     * Shares the instance lock with clearFragmentSpans, so spans are not read while they are being
     * cleared. Events are appended onto the span objects that are returned.
     */
    fun getFragmentSpans(sessionId: String): List<*> {
        return synchronized(this) {
            val spans = (first as FragmentSpansStore).spansForSession(sessionId).takeIf { it.isNotEmpty() }
            if (spans != null) {
                for (span in spans as List<FragmentSpan>) {
                    span.events.addAll((second as FragmentEventsStore).eventsFor(span.id))
                }
                spans
            } else {
                emptyList<Any>()
            }
        }
    }

    override fun eventTime(index: Int): Long {
        return (second as LongArray)[index]
    }

    /**
     * Counters are reset even when the delete fails and is only logged.
     */
    fun clearFragmentSpans() {
        synchronized(this) {
            val store = first as FragmentSpansStore
            runCatching {
                store.database().delete("apm_fragment_spans", null, null)
            }.onFailure {
                store.logError("Error while deleting apm fragments due to", it)
            }
            (third as SessionCounters).reset()
        }
    }

    /**
     * The ViewModel is created on first access only, and the producers are invoked then. The key
     * uses the same prefix as ViewModelProvider's default key, so it resolves to the same instance
     * as other default lookups of this class in that store. Access is not synchronized.
     */
    override val value: Any
        get() {
            // Check if value is already stored
            val storedValue = fifth as ViewModel?

            if (storedValue == null) {
                val store = (second as Function0<*>).invoke() as ViewModelStore
                val factory = (third as Function0<*>).invoke() as ViewModelProvider.Factory
                val extras = (fourth as Function0<*>).invoke() as CreationExtras

                val provider = q_2(store, factory, extras)

                val viewModelClass = first as KClass<*>
                // Local and anonymous classes have no qualified name, so they cannot form a key
                // and are rejected.
                val className = viewModelClass.qualifiedName
                    ?: throw IllegalArgumentException(
                        "Local and anonymous classes can not be ViewModels"
                    )

                val viewModel = provider.x("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", viewModelClass)

                // Store the value in memory for future use
                fifth = viewModel

                return viewModel
            }

            // If the value is already stored, then return it
            return storedValue
        }

    override fun isInitialized(): Boolean {
        return fifth != null
    }

    /**
     * Stores a network log of the given session, moves its dangling trace attributes over
     * and trims the stored logs to the configured limits.
     */
    fun migrateNetworkLog(log: NetworkLogEntry, session: CoreSession) {
        // This runs only when fourth holds SessionCounters. It expects first as CompositeHandler,
        // second as DanglingTraceAttributesStore, third as ApmConfigurationProvider and fifth as
        // ApmLogger. The steps are: store the row, copy dangling attributes onto it, count it,
        // trim this session's logs, then trim the whole cache.
        if ((fourth as SessionCounters?) != null) {
            val logStore = first as CompositeHandler
            val id = session.id
            val manager = logStore.databaseManager()
            val logId: Long
            if (manager != null) {
                val database = manager.openDatabase()
                val values = ContentValues()
                val startTime = log.startTime
                if (startTime != null) {
                    values.put("start_time", startTime)
                }
                val url = log.url
                if (url != null) {
                    values.put("url", url)
                }
                val method = log.method
                if (method != null) {
                    values.put("method", method)
                }
                val requestContentType = log.requestContentType
                if (requestContentType != null) {
                    values.put("request_content_type", requestContentType)
                }
                val responseContentType = log.responseContentType
                if (responseContentType != null) {
                    values.put("response_content_type", responseContentType)
                }
                val errorMessage = log.errorMessage
                if (errorMessage != null) {
                    values.put("error_message", errorMessage)
                }
                val radio = log.radio
                if (radio != null) {
                    values.put("radio", radio)
                }
                val carrier = log.carrier
                if (carrier != null) {
                    values.put("carrier", carrier)
                }
                val graphQlQueryName = log.graphQlQueryName
                if (graphQlQueryName != null) {
                    values.put("graph_ql_query_name", graphQlQueryName)
                }
                val grpcMethodName = log.grpcMethodName
                if (grpcMethodName != null) {
                    values.put("grpc_method_name", grpcMethodName)
                }
                val serverSideErrorMessage = log.serverSideErrorMessage
                if (serverSideErrorMessage != null) {
                    values.put("server_side_error_message", serverSideErrorMessage)
                }
                values.put("duration", log.duration)
                values.put("response_code", log.responseCode)
                values.put("client_side_error_code", log.clientSideErrorCode)
                values.put("request_body_size", log.requestBodySize)
                values.put("response_body_size", log.responseBodySize)
                val errorMessageAgain = log.errorMessage
                if (errorMessageAgain != null) {
                    values.put("error_message", errorMessageAgain)
                }
                val radioAgain = log.radio
                if (radioAgain != null) {
                    values.put("radio", radioAgain)
                }
                val carrierAgain = log.carrier
                if (carrierAgain != null) {
                    values.put("carrier", carrierAgain)
                }
                values.put("executed_on_background", if (log.executedInBackground) 1 else 0)
                values.put("user_modified", log.userModified)
                val networkLatencySpans = log.networkLatencySpans
                if (networkLatencySpans != null) {
                    values.put("network_latency_spans", networkLatencySpans)
                }
                // Trace fields are written as explicit NULL when absent, whereas the fields above
                // are left out of the insert.
                val traceIdCaptured = log.isW3cTraceIdCaptured
                if (traceIdCaptured == null) {
                    values.putNull("is_w3c_trace_id_captured")
                } else {
                    values.put("is_w3c_trace_id_captured", traceIdCaptured)
                }
                val traceIdPid = log.w3cTraceIdPid
                if (traceIdPid == null) {
                    values.putNull("w3c_trace_id_pid")
                } else {
                    values.put("w3c_trace_id_pid", traceIdPid)
                }
                val traceIdTimestamp = log.w3cTraceIdTimestamp
                if (traceIdTimestamp == null) {
                    values.putNull("w3c_trace_id_timestamp")
                } else {
                    values.put("w3c_trace_id_timestamp", traceIdTimestamp)
                }
                val generatedTraceId = log.generatedW3cTraceId
                if (generatedTraceId == null) {
                    values.putNull("generated_w3c_trace_id")
                } else {
                    values.put("generated_w3c_trace_id", generatedTraceId)
                }
                val capturedTraceId = log.capturedW3cTraceId
                if (capturedTraceId == null) {
                    values.putNull("captured_w3c_trace_id")
                } else {
                    values.put("captured_w3c_trace_id", capturedTraceId)
                }
                values.put("session_id", id)
                logId = database.insert("apm_network_log", values)
                synchronized(database) {}
            } else {
                // -1 marks the log as not stored, so no attributes are copied and no counters or
                // trimming run.
                logId = -1L
            }
            if (logId != -1L) {
                val traceName = "[" + log.method + "] " + log.url
                val attributeLogStore = first as CompositeHandler
                val danglingStore = second as DanglingTraceAttributesStore
                val traceId = log.id
                val danglingManager = danglingStore.databaseManager()
                val attributes: ArrayMap<String, String?>?
                if (danglingManager != null) {
                    attributes = ArrayMap(0)
                    val args = arrayOf("" + traceId)
                    val database = danglingManager.openDatabase()
                    var cursor: Cursor? = null
                    try {
                        cursor = database.query(
                            "dangling_apm_network_traces_attributes", null,
                            "trace_id = ?", args, null
                        )
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                attributes[cursor.getString(cursor.getColumnIndex("attribute_key"))] =
                                    cursor.getString(cursor.getColumnIndex("attribute_value"))
                            }
                            cursor.close()
                        }
                    } catch (e: RuntimeException) {
                        (danglingStore.logger as ApmLogger).error("Failed to get attributes: " + e.message, e)
                        NonFatals.report(0, "Failed to get attributes due to: " + e.message, e)
                    } finally {
                        cursor?.close()
                    }
                } else {
                    attributes = null
                }
                // For each attribute, a null value deletes the key and an existing key is updated.
                // A new key is inserted only while the stored count is below the limit, 5 unless
                // preferences say otherwise. Stored attributes are re-read for every entry, so
                // inserts made earlier in this loop count toward the limit.
                if (attributes != null) {
                    for (entry in attributes.entries) {
                        val key = entry.key
                        val value = entry.value
                        val logger = attributeLogStore.logger as ApmLogger
                        if (value == null) {
                            val deleteManager = attributeLogStore.databaseManager()
                            if (deleteManager != null) {
                                deleteManager.openDatabase().delete(
                                    "apm_network_traces_attributes",
                                    "trace_id = ? AND attribute_key = ?",
                                    arrayOf("" + logId, key)
                                )
                            }
                        } else {
                            val readManager = attributeLogStore.databaseManager()
                            val storedAttributes: ArrayMap<String, String?>
                            if (readManager != null) {
                                storedAttributes = ArrayMap(0)
                                val args = arrayOf("" + logId)
                                val database = readManager.openDatabase()
                                var cursor: Cursor? = null
                                try {
                                    cursor = database.query(
                                        "apm_network_traces_attributes", null,
                                        "trace_id = ?", args, null
                                    )
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            val storedKey = cursor.getString(cursor.getColumnIndex("attribute_key"))
                                            storedAttributes[storedKey] =
                                                cursor.getString(cursor.getColumnIndex("attribute_value"))
                                        }
                                        cursor.close()
                                    }
                                } catch (e: RuntimeException) {
                                    logger.error("Failed to get attributes", e)
                                    NonFatals.report(0, "DB execution a sql failed: " + e.message, e)
                                } finally {
                                    cursor?.close()
                                }
                            } else {
                                storedAttributes = ArrayMap(0)
                            }
                            if (storedAttributes[key] != null) {
                                val updateManager = attributeLogStore.databaseManager()
                                if (updateManager != null) {
                                    val database = updateManager.openDatabase()
                                    val values = ContentValues()
                                    values.put("attribute_value", value)
                                    database.update(
                                        "apm_network_traces_attributes", values,
                                        "trace_id = ? AND attribute_key= ?", arrayOf("" + logId, key)
                                    )
                                }
                            } else {
                                val preferences = ServiceLocator.apmSettings().preferences
                                var limit = 5
                                if (preferences != null) {
                                    limit = preferences.getInt("NETWORK_LOGS_ATTRIBUTES_COUNT", 5)
                                }
                                if (storedAttributes.size == limit) {
                                    logger.warn(
                                        "Trace attribute \"\$s1\" wasn't added to \"\$s2\". Max allowed trace attributes reached. Please note that you can add up to \"\$s3\" attributes to the same trace."
                                            .replace("\$s1", key).replace("\$s2", traceName).replace("\$s3", "" + limit)
                                    )
                                } else {
                                    val insertManager = attributeLogStore.databaseManager()
                                    if (insertManager != null) {
                                        val values = ContentValues()
                                        values.put("trace_id", logId)
                                        values.put("attribute_key", key)
                                        values.put("attribute_value", value)
                                        insertManager.openDatabase().insert("apm_network_traces_attributes", values)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            (fifth as ApmLogger).debug("Migrated network request: " + log.url)
            // A positive id is required before counting and trimming. ensureSessionRow runs under
            // counters.lock before the increment, so the row exists when it is updated.
            if (logId > 0L) {
                val counters = fourth as SessionCounters
                val counterSessionId = session.id
                val countersManager = ServiceLocator.databaseManager()
                if (countersManager != null) {
                    synchronized(counters.lock) {
                        val database = countersManager.openDatabase()
                        SessionCounters.ensureSessionRow(database, counterSessionId)
                        counters.incrementCount(database, counterSessionId, "network_logs_total_count", 1)
                        synchronized(database) {}
                    }
                }
                val trimStore = first as CompositeHandler
                val trimSessionId = session.id
                val requestLimit = (third as ApmConfigurationProvider).networkLogsRequestLimit()
                val trimManager = trimStore.databaseManager()
                val deleted: Int
                if (trimManager != null) {
                    // This keeps only the newest requestLimit rows of this session by log_id. With
                    // a limit of 200 and 205 rows, 5 are deleted and recorded as dropped.
                    val args = arrayOf(trimSessionId, trimSessionId, requestLimit.toString())
                    val database: DatabaseWrapper = trimManager.openDatabase()
                    deleted = database.delete(
                        "apm_network_log",
                        "session_id = ? AND log_id NOT IN (SELECT log_id FROM apm_network_log where session_id = ? ORDER BY log_id DESC LIMIT ?)",
                        args
                    )
                    synchronized(database) {}
                } else {
                    deleted = -1
                }
                if (deleted > 0) {
                    (fourth as SessionCounters).addNetworkLogsDropped(deleted, session.id)
                }
                val cacheStore = first as CompositeHandler
                val settings = third as ApmConfigurationProvider
                val preferences = settings.preferences
                // The cache limit defaults to 1000 and is passed through the cache limit policy
                // before the table-wide trim.
                val cacheLimit = if (preferences != null) preferences.getLong("NETWORK_LOGS_CACHE_LIMIT", 1000L) else 1000L
                cacheStore.trimNetworkLogs(settings.cacheLimitPolicy.effectiveLimit(cacheLimit))
            }
        }
    }

    /**
     * Any failure, including in the lookup callback, is caught here and logged through
     * ResultLogging rather than thrown. A missing crash is only logged.
     */
    fun retrieveCrash(id: String) {
        val result = runCatching {
            val handler = first as CrashCacheHandler
            val mode = ExecutionModes.current()
            val crash = mode.execute(CrashLookup(handler, id, 1)) as JSONObject?
            if (crash != null) {
                val runnable = (second as q_2).e(id, crash, ExecutionModes.current(), CrashCallback(4, this, crash)) as Runnable?
                runnable?.run()
                crash
            } else {
                CoreLog.logError("IBG-CR", "Something went wrong retrieving crash with id $id")
                Unit
            }
        }
        ResultLogging.logFailure(result, "Something went wrong retrieving crash with id $id", true)
    }

    /**
     * This appends without validation and keeps any earlier values of the same name.
     */
    fun addHeader(name: String, value: String) {
        (third as HeadersBuilder).add(name, value)
    }

    /**
     * Returns the cached bidi analysis of the paragraph, or null when it needs none.
     */
    fun analyzeBidi(paragraphIndex: Int): Bidi? {
        // Results are cached per paragraph, with fourth marking which indexes are done. A cached
        // null means the paragraph needs no reordering: it has no RTL text, or it is a single run.
        // fifth is a scratch char array reused across paragraphs and is only reallocated when too
        // short.
        val layout = first as Layout
        val paragraphEnds = second as ArrayList<*>
        val bidiCache = third as ArrayList<Bidi?>
        val bidiProcessed = fourth as BooleanArray
        if (bidiProcessed[paragraphIndex]) {
            return bidiCache[paragraphIndex]
        }
        val paragraphStart = if (paragraphIndex == 0) {
            0
        } else {
            (paragraphEnds[paragraphIndex - 1] as Number).toInt()
        }
        val paragraphEnd = (paragraphEnds[paragraphIndex] as Number).toInt()
        val length = paragraphEnd - paragraphStart
        val cachedChars = fifth as CharArray?
        var chars: CharArray? = if (cachedChars == null || cachedChars.size < length) CharArray(length) else cachedChars
        TextUtils.getChars(layout.text, paragraphStart, paragraphEnd, chars, 0)
        var bidi: Bidi?
        if (Bidi.requiresBidi(chars, 0, length)) {
            // Flags 1 and 0 are Bidi.DIRECTION_RIGHT_TO_LEFT and DIRECTION_LEFT_TO_RIGHT. Layout
            // reports an RTL paragraph as -1.
            val flags = if (layout.getParagraphDirection(layout.getLineForOffset(getParagraphStart(paragraphIndex))) == -1) 1 else 0
            bidi = Bidi(chars, 0, null, 0, length, flags)
            if (bidi.runCount == 1) {
                bidi = null
            }
        } else {
            bidi = null
        }
        bidiCache[paragraphIndex] = bidi
        bidiProcessed[paragraphIndex] = true
        if (bidi != null) {
            // the bidi keeps the char array, so it must not be reused
            val currentChars = fifth as CharArray?
            chars = if (chars === currentChars) null else currentChars
        }
        fifth = chars
        return bidi
    }

    /**
     * Each database step is wrapped separately, so a failed delete does not stop the update. If
     * the update fails, it yields null and the counting and trimming are skipped.
     */
    fun migrateFragmentSpans(newSessionId: String) {
        val store = first as FragmentSpansStore

        runCatching {
            // Spans from other app launches that never got a session are discarded before this
            // launch's spans are attached.
            store.database().delete(
                "apm_fragment_spans",
                "app_launch_id != ? AND session_id IS NULL ",
                arrayOf(AppLaunch.launchId.value as String)
            )
        }.onFailure {
            store.logError("Error while deleting old dangling apm fragments due to", it)
        }

        // Update the session id column for any spans that were collected against this app_launch
        // prior to session start.
        val danglingFragmentAttachedToSession = runCatching {
            val values = ContentValues().apply {
                put("session_id", newSessionId)
            }

            store.database().update(
                "apm_fragment_spans", values,
                "app_launch_id = ? AND session_id IS NULL",
                arrayOf(AppLaunch.launchId.value as String)
            )
        }.onFailure {
            store.logError("Error while updating dangling apm fragments due to", it)
        }.getOrNull()

        danglingFragmentAttachedToSession?.let { attachedDanglingSpans ->
            if (attachedDanglingSpans > 0) {
                val counters = third as SessionCounters
                val manager = ServiceLocator.databaseManager()
                if (manager != null) {
                    synchronized(counters.lock) {
                        val database = manager.openDatabase()
                        SessionCounters.ensureSessionRow(database, newSessionId)
                        counters.incrementCount(database, newSessionId, "fragment_spans_total_count", attachedDanglingSpans)
                    }
                }
                // Spans per request
                val limitPerRequest =
                    (fourth as ApmConfigurationProvider).preferences?.getInt("FRAGMENT_SPANS_LIMIT_PER_REQUEST", 200) ?: 200

                // This keeps the newest limitPerRequest spans of this session by id, 200 by
                // default. The number deleted is added to the dropped count.
                val dropFromTail =
                    runCatching {
                        store.database().delete(
                            "apm_fragment_spans",
                            "session_id = ? AND id NOT IN (SELECT id FROM apm_fragment_spans where session_id = ? ORDER BY id DESC LIMIT ?)",
                            arrayOf(
                                newSessionId,
                                newSessionId,
                                limitPerRequest.toString()
                            )
                        )
                    }.onFailure {
                        store.logError("Error while trimming apm fragments due to", it)
                    }.getOrNull()

                dropFromTail?.takeIf { it > 0 }?.let { fragmentSpansDroppedCount ->
                    val droppedCounters = third as SessionCounters
                    val droppedManager = ServiceLocator.databaseManager()
                    if (droppedManager != null) {
                        synchronized(droppedCounters.lock) {
                            val database = droppedManager.openDatabase()
                            SessionCounters.ensureSessionRow(database, newSessionId)
                            droppedCounters.incrementCount(database, newSessionId, "fragment_spans_dropped_count", fragmentSpansDroppedCount)
                        }
                    }
                    (fifth as ApmLogger).debug(
                        "Fragment spans dropped count: $fragmentSpansDroppedCount"
                    )
                }

                // Only keep the last X spans from this total migration limit
                val fragmentSpansTableLimit =
                    (fourth as ApmConfigurationProvider).preferences?.getInt("FRAGMENT_SPANS_STORE_LIMIT", 1000) ?: 1000

                // The table-wide limit, 1000 by default, applies across all sessions, after the
                // per-session trim.
                runCatching {
                    store.database().delete(
                        "apm_fragment_spans",
                        "id not in ( select id from apm_fragment_spans order by id desc limit ? )",
                        arrayOf(
                            fragmentSpansTableLimit.toString()
                        )
                    )
                }.onFailure {
                    store.logError("Error while trimming apm fragments due to", it)
                }
            }
        }
    }

    /**
     * Get battery status and charging state in current device
     */
    fun getBatteryStatus(): BatteryInfo {
        // A null receiver with a sticky action only returns the last battery broadcast without
        // registering anything. A missing context is rethrown. Any other failure gives level -1
        // and charging true. The level and the state are each guarded, so one failing does not
        // lose the other.
        try {
            val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val context = (first as Lazy<*>).value as Context? ?: throw ContextUnavailableException()
            val batteryStatus = context.registerReceiver(null, intentFilter)
            if (batteryStatus == null) {
                CoreLog.logWarning("IBG-Core", "Couldn't obtain battery status")
                return BatteryInfo(-1F, true)
            }
            val batteryLevel = try {
                getBatteryLevel(batteryStatus)
            } catch (e: Exception) {
                CoreLog.logException("IBG-Core", "Got error while obtaining battery level", e)
                -1f
            }
            val isCharging = try {
                isCharging(batteryStatus)
            } catch (e: Exception) {
                CoreLog.logException("IBG-Core", "Got error while obtaining battery state", e)
                true
            }
            return BatteryInfo(batteryLevel, isCharging)
        } catch (e: ContextUnavailableException) {
            throw e
        } catch (e: Exception) {
            CoreLog.logException("IBG-Core", "Got error while obtaining battery status", e)
            return BatteryInfo(-1F, true)
        }
    }

// DiagnosticsRecorder.kt, first-commit lines 922-1600:
    override fun cues(timeUs: Long): List<*> {
        val root = first as TimedNode
        val styles = third as Map<Any?, Any?>
        val regions = fourth as HashMap<Any?, Any?>
        val images = fifth as HashMap<Any?, Any?>
        val imageRegions = ArrayList<Pair<String, String>>()
        root.collectImageRegions(timeUs, root.regionId, imageRegions)
        val regionOutputs = TreeMap<String, CueBuilder>()
        root.collectText(timeUs, false, root.regionId, regionOutputs)
        root.applyStyles(timeUs, styles, regions, root.regionId, regionOutputs)
        val cues = ArrayList<Any>()
        // An image region whose data is missing is skipped rather than failing the whole cue list.
        // Base64 flag 0 is DEFAULT.
        for (pair in imageRegions) {
            val encoded = images[pair.second] as String? ?: continue
            val bytes = Base64.decode(encoded, 0)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regions[pair.first] as RegionLayout
            cues.add(
                SubtitleCue(
                    null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0,
                    Int.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216,
                    region.verticalType, 0.0f, 0
                )
            )
        }
        // Text cues come out in region id order because regionOutputs is a TreeMap. Image cues are
        // added before them.
        for (entry in regionOutputs.entries) {
            val region = regions[entry.key] as RegionLayout
            val cueBuilder = entry.value
            val builder = cueBuilder.text as SpannableStringBuilder
            // Deleted spans are removed first so the whitespace passes below see the final text.
            // Span positions are re-read on each replace, so earlier deletions do not shift later
            // ones.
            for (span in builder.getSpans(0, builder.length, DeleteTextSpan::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // collapse runs of spaces into one
            var index = 0
            while (index < builder.length) {
                if (builder[index] == ' ') {
                    val runStart = index + 1
                    var runEnd = runStart
                    while (runEnd < builder.length && builder[runEnd] == ' ') {
                        runEnd++
                    }
                    val extraSpaces = runEnd - runStart
                    if (extraSpaces > 0) {
                        builder.delete(index, extraSpaces + index)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            index = 0
            // The bound is re-read each pass, so deletions during the loop cannot index past the
            // end.
            while (index < builder.length - 1) {
                if (builder[index] == '\n') {
                    val next = index + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, index + 2)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            index = 0
            while (index < builder.length - 1) {
                if (builder[index] == ' ') {
                    val next = index + 1
                    if (builder[next] == '\n') {
                        builder.delete(index, next)
                    }
                }
                index++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            cueBuilder.line = region.line
            cueBuilder.lineType = region.lineType
            cueBuilder.lineAnchor = region.lineAnchor
            cueBuilder.position = region.position
            cueBuilder.size = region.width
            cueBuilder.textSize = region.textSize
            cueBuilder.textSizeType = region.textSizeType
            cueBuilder.verticalType = region.verticalType
            cues.add(cueBuilder.build())
        }
        return cues
    }

    override fun eventTimeCount(): Int {
        return (second as LongArray).size
    }

    /**
     * This must run on the main thread, and a consumer can be linked only once. The flag is set
     * before the surface future completes, so a second call fails even while the first is pending.
     * A rotation handle is passed only for an edge with a camera transform.
     */
    fun linkConsumer(
        rotationDegrees: CameraHandle,
        mirroredRotationDegrees: CameraHandle,
        origin: OutputEdge,
        transformed: OutputEdge,
        entry: Map.Entry<OutConfigPair, OutputEdge>
    ) {
        val childEffect = entry.value
        val outputSize = if (origin.hasCameraTransform) rotationDegrees else null
        val initTransform = TransformInfo(
            origin.streamSpec.resolution,
            entry.key.input.cropRect,
            outputSize,
            entry.key.input.rotationDegrees,
            entry.key.input.mirroring
        )
        val postviewEdges = if (transformed.hasCameraTransform) mirroredRotationDegrees else null
        val childTransform = TransformInfo(
            transformed.streamSpec.resolution,
            entry.key.output.cropRect,
            postviewEdges,
            entry.key.output.rotationDegrees,
            entry.key.output.mirroring
        )

        val childInputEdges = entry.key.input.targets
        ThreadChecks.checkMainThread()
        childEffect.checkNotClosed()
        StateChecks.checkState("Consumer can only be linked once.", !childEffect.consumerLinked)
        childEffect.consumerLinked = true
        val settableSurface = childEffect.settableSurface
        val inputFuture = FutureChains.transformAsync(
            settableSurface.surfaceFuture(),
            LinkTransform(childEffect, settableSurface, childInputEdges, initTransform, childTransform),
            MainExecutors.mainThreadExecutor()
        )
        val callback = CompositeHandler(14, this, childEffect)
        val executor = MainExecutors.mainThreadExecutor()
        inputFuture.addListener(CallbackRunnable(0, inputFuture, callback), executor)
    }

    /**
     * Synchronized so that concurrent calls register at most one listener, and only while the
     * feature is enabled. The listener stays in the shared registry; nothing here removes it.
     */
    fun registerSessionListener() {
        synchronized(this) {
            if ((fifth as SessionListener?) == null && (third as FeatureAvailability).isEnabled()) {
                val listener = (second as ListenerFactory).create() as SessionListener
                fifth = listener
                val listeners = ListenerRegistry.listeners
                listeners.add(listener)
            }
        }
    }

    /**
     * "no_connection" is kept when there is no manager, no capabilities or no matching transport.
     * From Android Q on, cellular wins over WiFi when both are present, and the carrier is not
     * filled in. Before Q, mobile networks report the subtype name and the carrier, and a failed
     * carrier lookup gives "unknown".
     */
    fun getNetworkStatus(): NetworkStatus {
        var networkType = "no_connection"
        val result = NetworkStatus()
        result.networkType = "no_connection"
        val mConnectivityService = (fourth as Lazy<*>).value as ConnectivityManager? ?: return result

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = mConnectivityService.activeNetwork
            val nc = mConnectivityService.getNetworkCapabilities(activeNetwork)
            nc ?: return result

            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = "Cellular"
            } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = "WiFi"
            }
            result.networkType = networkType
            return result
        } else {
            val activeNetworkInfo = mConnectivityService.activeNetworkInfo
            if (activeNetworkInfo != null) {
                when (activeNetworkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        result.carrierName = runCatching {
                            ((fifth as Lazy<*>).value as TelephonyManager?)?.networkOperatorName
                        }.getOrNull() ?: "unknown"
                        networkType = activeNetworkInfo.subtypeName
                    }
                    ConnectivityManager.TYPE_WIFI -> {
                        networkType = "WiFi"
                    }
                }
                result.networkType = networkType
            }
        }
        return result
    }

    /**
     * An offset beyond its line end is clamped to that end, for example the text length, which
     * maps to the last line.
     */
    fun getHorizontalPosition(offset: Int, primary: Boolean): Float {
        val layout = first as Layout
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(offset))
        val position = if (offset > lineEnd) lineEnd else offset
        if (primary) {
            return layout.getPrimaryHorizontal(position)
        }
        return layout.getSecondaryHorizontal(position)
    }

    /**
     * Horizontal position of the offset that also handles line starts and ends inside bidi text.
     */
    fun getBidiAwareHorizontalPosition(offset: Int, primary: Boolean, upstream: Boolean): Float {
        var position = offset
        val layout = first as Layout
        if (!upstream) {
            return getHorizontalPosition(position, primary)
        }
        val line = LayoutCompat.getLineForOffset(layout, position, upstream)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        if (position != lineStart && position != lineEnd) {
            return getHorizontalPosition(position, primary)
        }
        if (position != 0 && position != layout.text.length) {
            val paragraph = getParagraphForOffset(position, upstream)
            var isRtl = layout.getParagraphDirection(layout.getLineForOffset(getParagraphStart(paragraph))) == -1
            // Trailing whitespace is left out of the line's bidi, so run ends line up with visible
            // text.
            val visibleEnd = lineEndToVisibleEnd(lineEnd, lineStart)
            val paragraphStart = getParagraphStart(paragraph)
            val lineStartInParagraph = lineStart - paragraphStart
            val lineEndInParagraph = visibleEnd - paragraphStart
            val paragraphBidi = analyzeBidi(paragraph)
            val lineBidi = paragraphBidi?.createLineBidi(lineStartInParagraph, lineEndInParagraph)
            if (lineBidi != null && lineBidi.runCount != 1) {
                val runCount = lineBidi.runCount
                val runs = Array(runCount) { run ->
                    BidiRun(
                        lineBidi.getRunStart(run) + lineStart, lineBidi.getRunLimit(run) + lineStart,
                        lineBidi.getRunLevel(run) % 2 == 1
                    )
                }
                val levelCount = lineBidi.runCount
                val levels = ByteArray(levelCount) { run -> lineBidi.getRunLevel(run).toByte() }
                // This puts runs into visual left-to-right order, so runs[0] is the leftmost run
                // of the line.
                Bidi.reorderVisually(levels, 0, runs, 0, runCount)
                // At a line start, the run beginning at the offset is found in visual order. The
                // result is the line edge when that run is outermost on the side being faced.
                // Otherwise it is the start of the visually adjacent run.
                if (position == lineStart) {
                    var runIndex = 0
                    while (true) {
                        if (runIndex >= runCount) {
                            runIndex = -1
                            break
                        }
                        if (runs[runIndex].start == position) {
                            break
                        }
                        runIndex++
                    }
                    val run = runs[runIndex]
                    if (primary || isRtl == run.isRtl) {
                        isRtl = !isRtl
                    }
                    if (runIndex == 0 && isRtl) {
                        return layout.getLineLeft(line)
                    }
                    if (runIndex == runCount - 1 && !isRtl) {
                        return layout.getLineRight(line)
                    }
                    if (isRtl) {
                        return layout.getPrimaryHorizontal(runs[runIndex - 1].start)
                    }
                    return layout.getPrimaryHorizontal(runs[runIndex + 1].start)
                }
                // An offset in trailing whitespace is pulled back to the visible end so that it
                // can match a run end.
                if (position > visibleEnd) {
                    position = lineEndToVisibleEnd(position, lineStart)
                }
                var runIndex = 0
                while (true) {
                    if (runIndex >= runCount) {
                        runIndex = -1
                        break
                    }
                    if (runs[runIndex].end == position) {
                        break
                    }
                    runIndex++
                }
                val run = runs[runIndex]
                if (!primary && isRtl != run.isRtl) {
                    isRtl = !isRtl
                }
                if (runIndex == 0 && isRtl) {
                    return layout.getLineLeft(line)
                }
                if (runIndex == runCount - 1 && !isRtl) {
                    return layout.getLineRight(line)
                }
                if (isRtl) {
                    return layout.getPrimaryHorizontal(runs[runIndex - 1].end)
                }
                return layout.getPrimaryHorizontal(runs[runIndex + 1].end)
            }
            // With no bidi, or a single run, the answer is just the line's left or right edge,
            // chosen from the paragraph direction and the first character's direction.
            val rtlCharAt = layout.isRtlCharAt(lineStart)
            if (primary || isRtl == rtlCharAt) {
                isRtl = !isRtl
            }
            if (if (position == lineStart) isRtl else !isRtl) {
                return layout.getLineLeft(line)
            }
            return layout.getLineRight(line)
        }
        return getHorizontalPosition(position, primary)
    }

    /**
     * paragraphEnds holds ascending exclusive paragraph ends. An offset equal to an end belongs to
     * the next paragraph unless upstream is set. With ends [5, 10], offset 3 gives 0, 7 gives 1,
     * and 5 gives 1, or 0 when upstream.
     */
    fun getParagraphForOffset(offset: Int, upstream: Boolean): Int {
        val paragraphEnds = second as ArrayList<Int>
        var index = paragraphEnds.binarySearch(offset)
        // binarySearch returns -(insertion point) - 1 when the offset is not found. Incrementing
        // then negating turns that into the insertion point, which is the paragraph index.
        if (index < 0) {
            index++
            index = -index
        } else {
            index++
        }
        if (upstream && index > 0) {
            val previous = index - 1
            if (offset == (paragraphEnds[previous] as Number).toInt()) {
                return previous
            }
        }
        return index
    }

    /**
     * A paragraph starts at the previous paragraph's end, so with ends [5, 10] paragraph 1 starts
     * at 5.
     */
    fun getParagraphStart(paragraphIndex: Int): Int {
        if (paragraphIndex == 0) {
            return 0
        }
        return ((second as ArrayList<*>)[paragraphIndex - 1] as Number).toInt()
    }

    /**
     * Get memory usage (in MB) in current device
     */
    fun getMemoryUsage(): UsageInfo {
        val activityManager = (second as Lazy<*>).value as ActivityManager?
        if (activityManager != null) {
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)
            val total = memInfo.totalMem
            // totalMem 8589934592 with availMem 3221225472 gives used 5120 and total 8192 MiB. -1
            // for both means no ActivityManager.
            val used = total - memInfo.availMem
            return UsageInfo(used / 1048576, total / 1048576)
        }
        return UsageInfo(-1L, -1L)
    }

    /**
     * Unlike addHeader, this replaces all values of the name. Validation runs first, so an invalid
     * name or value leaves the existing values in place.
     */
    fun header(name: String, value: String) {
        val headers = third as HeadersBuilder
        HeaderValidation.checkName(name)
        HeaderValidation.checkValue(value, name)
        headers.removeAll(name)
        HeaderValidation.addLenient(headers, name, value)
    }

    /**
     * Get current device orientation
     */
    @Throws(ContextUnavailableException::class)
    fun getOrientation(): OrientationInfo {
        val context = (first as Lazy<*>).value as Context? ?: throw ContextUnavailableException()

        val orientation = context.resources.configuration.orientation

        // Every orientation other than landscape, including undefined, is reported as "portrait".
        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "portrait"
        }.let { OrientationInfo(it) }
    }

    /**
     * This is a percentage of the reported scale. Level 45 of scale 100 gives 45.0, and level 25
     * of scale 50 gives 50.0.
     */
    private fun getBatteryLevel(batteryStatus: Intent): Float {
        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return (level.toFloat() / scale * 100)
    }

    /**
     * A full battery counts as charging.
     */
    private fun isCharging(batteryStatus: Intent): Boolean {
        val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL
    }

    /**
     * fourth holds a set whose entries drop once their keys are garbage-collected. The wrapper
     * locks each call, but iteration still needs a manual lock on the set.
     */
    constructor(component: ApmComponent) {
        first = component
        val mode = TrackingMode.DEFAULT
        second = ModeTracker(mode)
        val set = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))
        fourth = set
    }

    constructor(
        viewModelClass: KClass<*>,
        storeProducer: Function0<*>,
        factoryProducer: Function0<*>,
        extrasProducer: Function0<*>
    ) {
        first = viewModelClass
        second = storeProducer
        third = factoryProducer
        fourth = extrasProducer
    }

    /**
     * Event times are collected into a TreeSet, so the array is ascending with duplicates removed,
     * which is what the binary search in nextEventTimeIndex needs. styles is wrapped read-only,
     * but the wrapper is a view, so later changes to the passed map still show.
     */
    constructor(root: TimedNode, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        first = root
        fourth = regions
        fifth = images
        third = Collections.unmodifiableMap(styles)
        val eventTimes = TreeSet<Long>()
        var index = 0
        root.collectEventTimes(eventTimes, false)
        val times = LongArray(eventTimes.size)
        val iterator = eventTimes.iterator()
        while (iterator.hasNext()) {
            times[index] = iterator.next()
            index++
        }
        second = times
    }

    /**
     * Splits the text into paragraphs by their paragraph styles and measures each of them.
     */
    constructor(
        annotatedText: AnnotatedText,
        style: TextStyleSpec,
        placeholders: List<*>,
        density: DensityProvider,
        fontResolver: FontResolver
    ) {
        first = annotatedText
        second = placeholders
        val mode = LazyThreadSafetyMode.NONE
        // Widths are measured on first access only. LazyThreadSafetyMode.NONE means concurrent
        // first access may compute them twice, so use the instance from one thread.
        third = lazy(mode, IntrinsicWidthInitializer(this, 0))
        fourth = lazy(mode, IntrinsicWidthInitializer(this, 1))
        val defaultParagraphStyle = style.paragraphStyle
        val emptyText = AnnotatedTextUtils.EMPTY
        val paragraphRanges = annotatedText.paragraphRanges
        val text = annotatedText.text
        val sortedRanges: List<*> = paragraphRanges?.sortedWith(RangeComparator(1)) ?: emptyList<Any>()
        val resolved = ArrayList<AnnotatedRange<*>>()
        // The stack holds the ranges still open at position, innermost last. Each entry's end
        // never exceeds the end of the entry below it.
        val stack = ArrayDeque<AnnotatedRange<*>>()
        val size = sortedRanges.size
        var position = 0
        for (i in 0 until size) {
            val range = sortedRanges[i] as AnnotatedRange<*>
            val current = defaultParagraphStyle.merge(range.item as ParagraphStyleSpec)
            val start = range.start
            val end = range.end
            if (start > end) {
                TextPreconditions.throwIllegalArgument("Reversed range is not supported")
            }
            // This closes open ranges that end before the next range starts and emits what they
            // cover. If the next range starts inside the top range, the top is emitted only up to
            // that start and stays open.
            while (position < start && !stack.isEmpty()) {
                val top = stack.last()
                val topEnd = top.end
                val item = top.item
                if (start < topEnd) {
                    resolved.add(AnnotatedRange(item, position, start))
                    position = start
                    continue
                }
                resolved.add(AnnotatedRange(item, position, topEnd))
                position = top.end
                // Several nested ranges can end at the same offset, so every one ending here is
                // popped at once.
                while (!stack.isEmpty() && position == stack.last().end) {
                    stack.removeLast()
                }
            }
            if (position < start) {
                resolved.add(AnnotatedRange(defaultParagraphStyle, position, start))
                position = start
            }
            val top = stack.lastOrNull()
            if (top != null) {
                val topEnd = top.end
                val item = top.item
                val topStart = top.start
                // A range with the same bounds as the top replaces it with the merged style, so
                // the two produce one paragraph.
                if (topStart == start && topEnd == end) {
                    stack.removeLast()
                    val merged = (item as ParagraphStyleSpec).merge(current)
                    stack.addLast(AnnotatedRange(merged, start, end))
                } else if (topStart == topEnd) {
                    resolved.add(AnnotatedRange(item, topStart, topEnd))
                    stack.removeLast()
                    stack.addLast(AnnotatedRange(current, start, end))
                } else {
                    // A range reaching past the range that contains it is a partial overlap and is
                    // rejected.
                    if (topEnd < end) {
                        throw IllegalArgumentException()
                    }
                    val merged = (item as ParagraphStyleSpec).merge(current)
                    stack.addLast(AnnotatedRange(merged, start, end))
                }
            } else {
                stack.addLast(AnnotatedRange(current, start, end))
            }
        }
        // This drains ranges still open after the last start, innermost first. The position moves
        // to each popped range's end.
        while (position <= text.length && !stack.isEmpty()) {
            val top = stack.last()
            val item = top.item
            val rangeEnd = top.end
            resolved.add(AnnotatedRange(item, position, rangeEnd))
            while (!stack.isEmpty() && rangeEnd == stack.last().end) {
                stack.removeLast()
            }
            position = rangeEnd
        }
        if (position < text.length) {
            val length = text.length
            resolved.add(AnnotatedRange(defaultParagraphStyle, position, length))
        }
        if (resolved.isEmpty()) {
            resolved.add(AnnotatedRange(defaultParagraphStyle, 0, 0))
        }
        val infoList = ArrayList<ParagraphIntrinsicInfo>(resolved.size)
        val resolvedCount = resolved.size
        for (i in 0 until resolvedCount) {
            val range = resolved[i]
            val start = range.start
            val end = range.end
            val paragraphText = if (start != end) {
                text.substring(start, end)
            } else {
                ""
            }
            var localAnnotations: List<*>? = AnnotatedTextUtils.localAnnotations(annotatedText, start, end, AnnotationFilter(28))
            if (localAnnotations == null) {
                localAnnotations = emptyList<Any>()
            }
            val paragraph = AnnotatedText(paragraphText, localAnnotations)
            var paragraphStyle = range.item as ParagraphStyleSpec
            if (paragraphStyle.textDirection == Int.MIN_VALUE) {
                paragraphStyle = ParagraphStyleSpec(
                    paragraphStyle.textAlign,
                    defaultParagraphStyle.textDirection,
                    paragraphStyle.lineHeight,
                    paragraphStyle.textIndent,
                    paragraphStyle.platformStyle,
                    paragraphStyle.lineHeightStyle,
                    paragraphStyle.lineBreak,
                    paragraphStyle.hyphens,
                    paragraphStyle.textMotion
                )
            }
            val paragraphTextStyle = TextStyleSpec(style.spanStyle, defaultParagraphStyle.merge(paragraphStyle))
            var paragraphAnnotations: List<*>? = paragraph.annotations
            if (paragraphAnnotations == null) {
                paragraphAnnotations = emptyList<Any>()
            }
            val allPlaceholders = second as List<*>
            val placeholderCount = allPlaceholders.size
            val paragraphPlaceholders = ArrayList<AnnotatedRange<*>>(placeholderCount)
            // A placeholder must lie wholly inside one paragraph; touching two throws. It is
            // shifted to paragraph-relative offsets, so [7,8) in paragraph [5,10) becomes [2,3).
            for (j in 0 until placeholderCount) {
                val placeholder = allPlaceholders[j] as AnnotatedRange<*>
                val placeholderStart = placeholder.start
                val placeholderEnd = placeholder.end
                if (AnnotatedTextUtils.intersects(start, end, placeholderStart, placeholderEnd)) {
                    if (start > placeholderStart || placeholderEnd > end) {
                        TextPreconditions.throwIllegalArgument("placeholder can not overlap with paragraph.")
                    }
                    val item = placeholder.item
                    paragraphPlaceholders.add(AnnotatedRange(item, placeholderStart - start, placeholderEnd - start))
                }
            }
            val intrinsics = PlatformParagraphIntrinsics(
                paragraphText, paragraphTextStyle, paragraphAnnotations, paragraphPlaceholders, fontResolver, density
            )
            infoList.add(ParagraphIntrinsicInfo(intrinsics, start, end))
        }
        fifth = infoList
    }

    /**
     * Variant 14 prepares lazily created device services: first a context, then memory, storage,
     * connectivity and telephony in that order. Every other variant prepares request defaults:
     * method GET, an empty tag map and a headers builder.
     */
    constructor(variant: Int) {
        when (variant) {
            14 -> {
                first = lazy(ContextInitializer.INSTANCE)
                val memoryInitializer = DeviceServiceInitializer(this, 0)
                second = lazy(memoryInitializer)
                val storageInitializer = DeviceServiceInitializer(this, 2)
                third = lazy(storageInitializer)
                val connectivityInitializer = DeviceServiceInitializer(this, 1)
                fourth = lazy(connectivityInitializer)
                val telephonyInitializer = DeviceServiceInitializer(this, 3)
                fifth = lazy(telephonyInitializer)
            }
            else -> {
                fifth = emptyMap<Any, Any>()
                second = "GET"
                third = HeadersBuilder(16)
            }
        }
    }

    /**
     * All slots stay null and must be assigned through the public fields before any method that
     * reads them.
     */
    constructor()
