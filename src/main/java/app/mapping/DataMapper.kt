/*
 * Converts monitoring models into database rows, JSON payloads or plain values, with the
 * conversion chosen once by the integer kind given at construction. Each map call casts its
 * untyped input to the type that kind expects, so an input of the wrong type fails with a cast
 * exception instead of returning null. Several conversions return null for null or empty input so
 * that nothing is stored or sent. The crash metadata, WebView and Compose conversions catch
 * failures raised while building their output and return null.
 */
package app.mapping

import android.content.ContentValues
import app.core7.ApmHolder
import app.core7.Logger2
import app.core7.ResultUtils
import app.counters.UsageCounters
import app.crash.CrashMetadata
import app.earlycrash.EarlyCrash
import app.metrics2.MetricKeys
import app.metrics2.WebViewCacheModel
import app.monitoring.SRAnalytics
import app.spans.AppLaunchModel
import app.spans.FlowModel
import app.spans.SessionSpanModel
import app.state.StateItem
import app.support2.JsonMapUtils
import app.support2.ValidationUtils
import app.text.StringUtils2
import com.instabug.library.networkv2.RequestResponse
import syrivex.SyriVexCacheModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mapper to map any kind of data supported
 */
internal class DataMapper(private val kind: Int) {

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * The result type depends on kind: kind 2 yields a JSONArray or null, kind 7 an Int, and kinds
     * 0, 1 and 10 ContentValues, so callers cast the result to what their kind produces. Any kind
     * outside 0 to 11 falls through to the vitals conversion.
     */
    fun map(from: Any?): Any? = when (kind) {
        0 -> convertToFlowContentValues(from)
        1 -> convertToAppLaunchContentValues(from)
        2 -> convertToEvents(from)
        3 -> convertToAnalytics(from)
        4 -> convertToEarlyCrashJson(from)
        5 -> convertToCrashMetadata(from)
        6 -> convertToCountersJson(from)
        7 -> convertToPlatform(from)
        8 -> convertToWebViewTracesJson(from as List<WebViewCacheModel?>?)
        9 -> convertToComposeTracesJson(from)
        10 -> convertToSyriVexContentValues(from)
        // this kind accepts no input
        11 -> throw if (from == null) NullPointerException("from") else ClassCastException()
        else -> convertToApmSession(from)
    }

    // only the type is checked, all columns get default values
    private fun convertToFlowContentValues(from: Any?): ContentValues {
        from as FlowModel
        return ContentValues().apply {
            put("flow_id", 0L)
            put("key", null as String?)
            put("value", null as String?)
        }
    }

    // only the type is checked, all columns get default values
    private fun convertToAppLaunchContentValues(from: Any?): ContentValues {
        from as AppLaunchModel
        return ContentValues().apply {
            put("name", null as String?)
            put("start_time_stamp_mu", 0L)
            put("start_time_mu", 0L)
            put("app_launch_id", null as String?)
            put("apm_session_id", null as String?)
            put("first_core_session_id", null as String?)
            put("is_background", false)
        }
    }

    /**
     * Keeps only the entries whose key is in MetricKeys.VITALS_KEYS and returns null when the map
     * is null or nothing is left. lcp_mus and fid_mus must be Double values and are truncated to
     * Long, cls stays a Double, and a missing value is left out. For example, lcp_mus 1500.7 and
     * cls 0.1 give {"lcp_mus":1500,"cls":0.1}.
     */
    private fun convertToApmSession(from: Any?): String? =
        (from as Map<*, *>?)?.filter { it.key in MetricKeys.VITALS_KEYS }?.ifEmpty { null }?.let { metrics ->
            JSONObject()
                .apply {
                    (metrics["lcp_mus"] as Double?)?.toLong()?.let { put("lcp_mus", it) }
                    (metrics["cls"] as Double?)
                        ?.let { put("cls", it) }
                    (metrics["fid_mus"] as Double?)?.toLong()?.let { put("fid_mus", it) }
                }
                .toString()
        }

    private fun convertToEvents(from: Any?) = (from as List<SessionSpanModel>?)
        ?.ifEmpty { null }
        ?.map { span ->
            JSONObject().apply {
                put("bg", span.background)
                put("n", span.name)
                put("st", span.startTimestamp)
                put("if", true)
                put("fsid", span.firstCoreSessionId)
                // Writes dmus as end minus start when the end time exists and is not earlier than
                // the start, e.g. start 100 and end 350 give 250. JSONObject.put returns the
                // object, so the takeIf passes and the elvis side is skipped. Only when there is
                // no usable duration is er written, and only for reasons 1 and 2.
                span.endTime
                    ?.takeIf { endTs -> endTs >= span.startTime }
                    ?.let { endTs -> endTs - span.startTime }
                    ?.takeIf { this.put("dmus", it) != null }
                    ?: endReason(span.endReason)?.let { this.put("er", it) }
                acquireAttributes(span.attributes)?.let { this.put("att", it) }
            }
        }
        ?.let(::JSONArray)

    // acquire attributes only when there are any
    private fun acquireAttributes(attributes: HashMap<String, String?>) = attributes.ifEmpty { null }?.let(::JSONObject)

    // map end reason to its reported name
    private fun endReason(reason: Int?) = when (reason) {
        1 -> "abandonment"
        2 -> "force_abandonment"
        else -> null
    }

    /**
     * analytics include drops and exceptions
     */
    private fun convertToAnalytics(from: Any?) = (from as SRAnalytics).run {
        JSONObject().apply {
            // Drop reasons are listed in this fixed order, each only when its counter is positive
            // or its flag is set. With none of them, the dd key is left out.
            val drops = JSONArray().apply {
                if (samplingDrops > 0) put("Sampling")
                if (sessionStorageViolationDrops > 0) put("SessionSize")
                if (aggregateStorageViolation) put("DiskSize")
                if (screenshotsStorageViolationDrops > 0) put("ScreenshotsSize")
                if (isSdkSampled) put("SDKSampled")
            }.takeIf { it.length() != 0 }

            drops?.let { put("dd", it) }
            put("il", ibgLogsCount)
            put("nl", networkLogsCount)
            put("ul", userStepsCount)
            put("sml", screenshotsMetadataCount)
            // t is the sum of the four log counts, e.g. 3 + 2 + 5 + 1 = 11. The screenshots count
            // goes separately under st and is not part of t.
            put(
                "t",
                ibgLogsCount + networkLogsCount + userStepsCount + screenshotsMetadataCount
            )
            put("st", screenshotsCount)
            put("s", samplingDrops)
            put("ss", sessionStorageViolationDrops)
            put("sss", screenshotsStorageViolationDrops)
            put("e", JSONArray(errors))
        }
    }

    private fun convertToEarlyCrashJson(from: Any?) = (from as EarlyCrash).run {
        JSONObject().apply {
            // Each state item with a non-null key and value becomes a top-level key.
            // application_token is appended last, so it replaces any earlier item with that key,
            // because a later put overwrites.
            val stateItems = state.getStateItems(false)
            stateItems.add(StateItem().apply {
                key = "application_token"
                value = state.appToken
            })
            stateItems.forEach { item ->
                item.key?.let { key -> item.value?.let { value -> put(key, value) } }
            }
            // the crash time is only used when the state has none
            reportedAt?.takeIf { state.reportedAt == 0L }?.let { put("reported_at", it) }
            title?.let { put("title", it) }
            threadsDetails?.let { put("threads_details", it) }
            put("handled", false)
        }
    }

    /**
     * Takes a Pair of the crash JSON and the sync response. The id comes from the response body's
     * id field, and the name and message come from the error object inside the crash title, which
     * is itself parsed as JSON. For example, title {"error":{"name":"X","message":"m"}} gives name
     * X and message m, and a missing name becomes an empty string. No body or no id yields null,
     * and inner failures go to ResultUtils.getOrReport with null as the fallback.
     */
    private fun convertToCrashMetadata(from: Any?): CrashMetadata? {
        val pair = from as Pair<*, *>
        val crashJson = pair.first
        val result = runCatching {
            (pair.second as RequestResponse?)
                ?.responseBody
                ?.let { it as? String }
                ?.let { body -> JSONObject(body).getStringOrNull("id") }
                ?.let { id ->
                    val error = (crashJson as JSONObject).getStringOrNull("title")
                        ?.let { JSONObject(it).optJSONObject("error") }
                    val message = error?.getStringOrNull("message")
                    val name = error?.getStringOrNull("name") ?: ""
                    CrashMetadata(id, name, "Crash", message, getUserAttributes(crashJson), ValidationUtils.isValid(id))
                }
        }
        return ResultUtils.getOrReport(result, null, "Failed to map EarlyCrash to CrashMetadata", true) as CrashMetadata?
    }

    /**
     * Returns null when user_attributes is absent, otherwise a map with each value turned to text
     * by toString.
     */
    private fun getUserAttributes(crashJson: JSONObject) =
        crashJson.optJSONObject("user_attributes")
            ?.let { JsonMapUtils.toMap(it).mapValues { entry -> entry.value.toString() } }

    private fun JSONObject.getStringOrNull(key: String): String? = runCatching { getString(key) }.getOrNull()

    private fun convertToCountersJson(from: Any?) = (from as UsageCounters).run {
        JSONObject().apply {
            put("stc", totalCount.get())
            put("sdc", droppedCount.get())
            put("e", JSONObject().apply { errorCounts.forEach { (key, count) -> put(key, count) } })
        }
    }

    // map the platform name to its code, falling back to the given code
    private fun convertToPlatform(from: Any?): Int {
        val pair = from as Pair<*, *>
        // The match is exact and case-sensitive: ("FLUTTER", 3) gives 8, while ("flutter", 3) or
        // ("OTHER", 3) gives 3.
        return when (pair.first as String) {
            "XAMARIN" -> 5
            "ANDROID" -> 2
            "FLUTTER" -> 8
            "RN" -> 4
            "UNITY" -> 7
            "CORDOVA" -> 6
            else -> (pair.second as Number).toInt()
        }
    }

    /**
     * A null or empty list gives null. Any exception while building the array, including invalid
     * vitals JSON in a single element, is logged and makes the whole result null.
     */
    private fun convertToWebViewTracesJson(trace: List<WebViewCacheModel?>?) =
        runCatching {
            trace
                .takeIf { it.isNullOrEmpty().not() }
                ?.let { tracesList ->
                    JSONArray().apply { tracesList.forEach { put(it?.toWebViewTraceJson) } }
                }
        }.onFailure {
            Logger2.logError(
                0,
                "Error occurred while syncing WebViewTraces",
                it
            )
        }.getOrNull()

    private val WebViewCacheModel.toWebViewTraceJson
        get() =
            JSONObject().apply {
                put("u", url)
                put("st", startTimeStampMicro)
                put("dmus", durationMicro)
                put("fsc", isFulScreen)
                // vtl is added only when vitalsJsonObject is a non-blank string, which is then
                // parsed into a nested JSON object.
                vitalsJsonObject?.takeIf { StringUtils2.isBlank(it).not() }?.let {
                    put("vtl", JSONObject(it))
                }
            }

    private fun convertToComposeTracesJson(from: Any?): JSONArray? {
        val trace = from as List<SyriVexCacheModel>?
        return runCatching {
            // Extended screen-loading fields are written only when the trace config exists and its
            // screenLoadingFlag is true. Models with null or empty spans are dropped by
            // mapNotNull, and any failure makes the whole result null without logging.
            val extendedEnabled = ApmHolder.getComposeTraceConfig()?.screenLoadingFlag ?: false
            trace.takeIf { it.isNullOrEmpty().not() }
                ?.mapNotNull { it.toComposeTraceJson(extendedEnabled) }
                ?.let(::JSONArray)
        }.getOrNull()
    }

    private fun SyriVexCacheModel.toComposeTraceJson(includeExtended: Boolean): JSONObject? = spansJsonString?.takeIf { it.isNotEmpty() }?.run {
        JSONObject().apply {
            put("n", name)
            if (includeExtended) {
                // isl, st and dmus are added only when the flag is on and the model is marked to
                // show as a screen, so isl is true whenever it is present. The puts inside apply
                // still target the outer JSONObject.
                getExtendedLoadingTrace(shouldShowAsScreen)?.apply {
                    put("isl", shouldShowAsScreen)
                    put("st", startTimestampMicros)
                    put("dmus", durationMicros)
                }
            }
            put("stgs", JSONArray(spansJsonString))
        }
    }

    // put the following values only if the extendedEnabled otherwise we should return null
    private fun SyriVexCacheModel.getExtendedLoadingTrace(extendedEnabled: Boolean): SyriVexCacheModel? = takeIf { extendedEnabled && shouldShowAsScreen }

    private fun convertToSyriVexContentValues(from: Any?): ContentValues {
        // Expects a Pair of the model and a nullable session id. The show-as-screen flag is stored
        // as 1 or 0.
        val pair = from as Pair<*, *>
        val model = pair.first as SyriVexCacheModel
        val sessionId = pair.second as String?
        return ContentValues().apply {
            put("composable_name", model.name)
            put("spans", model.spansJsonString)
            put("session_id", sessionId)
            put("show_as_screen", if (model.shouldShowAsScreen) 1 else 0)
            put("start_timestamp_micros", model.startTimestampMicros)
            put("duration_micros", model.durationMicros)
        }
    }
}
