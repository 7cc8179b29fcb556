/*
 * Gathers a batch of sessions marked ready for sync, turns each one into a flat key/value map and
 * posts the batch in one request. syncSessions runs the whole path in order: it loads the
 * sessions, collects per-session data from background tasks, reads feature flags from the
 * database, builds the maps and moves values shared by every session into top-level parameters. It
 * then asks the rate-limited action from getSessionStore whether to stop, and otherwise sends the
 * request on the calling thread. performJob only queues a SyncTask, which is the usual entry
 * point.
 */
package app.session5

import app.network.callbacks.ResponseCallback
import com.instabug.library.core.plugin.f_2
import com.instabug.library.networkv2.NetworkManager
import app.config6.CrashPrivacy
import app.config6.ConfigurationsProvider
import app.core6.AppDispatcher
import app.core6.BackgroundJob
import device.DeviceInfo
import storage.paths.DiagnosticsLog
import app.executor.Executors2
import featureflags.FeatureFlagsConfigImpl
import helpers.Logger2
import helpers.addToRequest
import helpers.parseJsonIfNeeded
import helpers.query
import helpers.toPair
import java.lang.ref.WeakReference
import locator.ServiceLocator
import logging.Logger
import app.session3.FeatureEntry
import app.session3.SessionType
import app.session3.SyncStatus
import app.network.Header
import app.network.RequestBuilder
import app.network.SessionUrls
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.DeviceUtils
import feature2.Feature2
import feature2.RateLimitedAction
import feature2.SessionVersionHolder
import app.capture.DiagnosticsDefaults
import storage.FeaturesFlagsStore
import syncdata.SessionsData
import app.tasks2.CallableTask
import app.support2.ErrorFormatter
import util.featuresFlagsAsJson
import util.getLong
import util.getNonNullString

object SessionSyncManager : BackgroundJob() {

    /**
     * Reuses the instance cached under this class name in ServiceLocator. Because the cache holds
     * only a WeakReference, a collected instance is rebuilt and the new one replaces the entry.
     */
    @JvmStatic
    fun getSessionStore(): RateLimitedAction {
        val instances = ServiceLocator.instances
        instances.value[RateLimitedAction::class.java.name]?.get()?.let {
            return it as RateLimitedAction
        }
        val feature = Feature2.V3_SESSION
        val rateLimitedAction = RateLimitedAction(
            SessionVersionHolder(feature),
            PrefCollectorStateD.rateLimitCallback,
            feature,
        )
        instances.value[RateLimitedAction::class.java.name] = WeakReference(rateLimitedAction)
        return rateLimitedAction
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun syncSessions() {
        // These delegates read the shared lazies in SessionSyncUtils, so each store or
        // configuration is created on first use and then reused by later runs.
        val sessionRepositoryProvider by SessionSyncUtils.sessionsStore
        val configurations by SessionSyncUtils.configurations
        val maxSessions = (configurations as CrashPrivacy).maxSessions
        val sessions =
            (sessionRepositoryProvider as DiagnosticsDefaults).getSessions(SyncStatus.READY_FOR_SYNC, maxSessions)
                .takeIf {
                    // The whole batch becomes null, and nothing is sent this run, when the list is
                    // empty or any session has srEnabled set without isSrEvaluated. For example,
                    // in three ready sessions where one is enabled but not yet evaluated, none are
                    // synced.
                    it.isNotEmpty() && it.none { session -> session.srEnabled && !session.isSrEvaluated }
                }

        val sessionStore by SessionSyncUtils.sessionsStore
        if (!sessions.isNullOrEmpty()) {
            Logger.debug(
                "IBG-Core",
                "Synced a batch of " + (sessions.size) + " session/s.",
            )
        } else {
            Logger.debug("IBG-Core", "No sessions ready for sync. Skipping...")
        }

        // A null batch skips everything below, including the request.
        val sessionsToBeSynced = sessions?.let { sessions ->
            val sessionSerials = sessions.map { it.serial }

            val sessionIds = sessions.map { it.id }

            // One CallableTask is submitted for each item that f_2.f() returns, and then each
            // result is awaited in turn. Each result is cast to a map from session id to
            // FeatureEntry. Any exception, whether from a task or from a cast, discards all module
            // data, logs three times and leaves an empty list.
            val moduleData = runCatching {
                f_2.f().map {
                    Executors2.submitTask(
                        CallableTask(
                            12,
                            it,
                            sessionIds,
                        ),
                    )
                }.map { it.get() as Map<String, FeatureEntry> }
            }.onFailure {
                val errorMessage =
                    ErrorFormatter.format("couldn't collect data from other modules ", it)
                Logger2.log(
                    0,
                    errorMessage,
                    it,
                )
                Logger.error("IBG-Core", errorMessage, it)
            }.onFailure { error ->
                Logger2.log(
                    0,
                    "error while collecting data from other modules",
                    error,
                )
            }.getOrDefault(emptyList())

            // Every key inside any entry's data is recorded in the shared KeysHolderImpl.keys set,
            // which only grows. Keys in that set are never moved into common values further down,
            // so module data stays attached to each session.
            val flattenedKeys = moduleData.asSequence()
                .flatMap { it.values }
                .flatMap { it.data.keys().asSequence() }
                .toSet()

            val keyHolder by SessionSyncUtils.keyHolder
            // This cast throws outside any runCatching if the holder is a different type, and that
            // failure ends syncSessions.
            keyHolder as KeysHolderImpl
            KeysHolderImpl.keys.addAll(flattenedKeys)

            val database = (SessionSyncUtils.featureFlagsStore.value as FeaturesFlagsStore).database

            // Builds a map from session serial to its stored flags array. A null cursor gives a
            // null result, and a failed query is logged. Both cases leave an empty map, so no
            // session gets flag entries.
            val featureResults = runCatching {
                val cursor = database.query(
                    tableName = "session_features_flags_table",
                    projection = null,
                    selection = null,
                    selectionArgs = sessionSerials.toPair(),
                )

                if (cursor != null) {
                    val featuresFlags = HashMap<Long, JSONArray>()
                    while (cursor.cursor.moveToNext()) {
                        val sessionSerial = cursor.getLong("session_serial")

                        val flags = JSONArray(cursor.getNonNullString("features_flags_array"))

                        featuresFlags[sessionSerial] = flags
                    }
                    cursor.close()
                    featuresFlags
                } else {
                    null
                }
            }.onFailure { rexception ->
                val errorMessage = ErrorFormatter.format(
                    "Something went wrong while querying features flags",
                    rexception,
                )
                Logger2.log(
                    0,
                    errorMessage,
                    rexception,
                )
                Logger.error("IBG-Core", errorMessage, rexception)
            }

            val featuresFlags = featureResults.getOrNull() ?: emptyMap()

            val mappedSessions = sessions.map { session ->
                val sessionSerial = session.serial
                val sessionId = session.id

                val features = featuresFlags[sessionSerial]

                val moduleEntries = moduleData.mapNotNull { it[sessionId] }
                    .map { it.key to it.data }

                val sessionMap = HashMap<String, Any?>()
                val processId = session.processId
                val userData = session.userData
                sessionMap["uu"] = userData.uuid
                // Empty strings are left out, and "[]" or "{}" counts as no events or attributes,
                // so those keys are missing rather than blank.
                userData.userEmail?.takeIf { it.isNotEmpty() }?.let { sessionMap["uem"] = it }
                userData.userName?.takeIf { it.isNotEmpty() }?.let { sessionMap["un"] = it }
                userData.userEvents?.takeIf { it != "[]" && it != "{}" }?.let { sessionMap["ue"] = it }
                userData.customAttributes?.takeIf { it != "[]" && it != "{}" }?.let { sessionMap["ca"] = it }

                val appData = session.appData
                sessionMap["os"] = appData.os
                sessionMap["de"] = appData.device
                appData.appVersion?.let { sessionMap["av"] = it }
                appData.sdkVersion?.let { sessionMap["sv"] = it }
                appData.appToken?.let { sessionMap["at"] = it }
                appData.locale?.let { sessionMap["lc"] = it }
                appData.screenSize?.let { sessionMap["sz"] = it }

                val size = session.size
                // A size of -1 marks an unknown value and leaves the key out.
                if (size.foregroundSize != -1L) {
                    sessionMap["fs"] = size.foregroundSize
                }
                if (size.backgroundSize != -1L) {
                    sessionMap["bs"] = size.backgroundSize
                }
                session.productionUsage?.addToMap(sessionMap)

                sessionMap["id"] = sessionId
                sessionMap["s2s"] = session.startTimestamp
                // Background sessions carry no "ss" key. For the other types, the value is true
                // only for SESSION_LEAD.
                session.sessionType.takeIf { it != SessionType.BACKGROUND_SESSION }?.let {
                    sessionMap["ss"] = it == SessionType.SESSION_LEAD
                }
                sessionMap["d"] = session.duration
                // UInt.MAX_VALUE marks a missing process id. The value is widened to Long before
                // it is stored.
                processId.takeIf { it != UInt.MAX_VALUE }?.let { sessionMap["pid"] = it.toLong() }
                session.ratingDialogData?.let { sessionMap["rp"] = it }
                sessionMap["sre"] = session.srEnabled

                // Mode 1 sends the flags as JSON, mode 2 as "key -> value" experiment strings
                val featureFlagsMode =
                    (ConfigurationsProvider.getFeatureFlagsConfig() as FeatureFlagsConfigImpl).mode
                if (featureFlagsMode == 1) {
                    // Mode 1 adds "ff" only for a non-empty array. Mode 2 runs even for an empty
                    // array and then sends an empty "expl" list, and any other mode sends no
                    // flags.
                    features?.takeIf { it.length() > 0 }?.let {
                        sessionMap["ff"] = featuresFlagsAsJson(it).toString()
                    }
                } else if (featureFlagsMode == 2 && features != null) {
                    val experiments = ArrayList<String>()
                    // Each flag becomes "key -> value", or just "key" when the value is empty. For
                    // example, {"key":"a","value":"b"} gives "a -> b", and {"key":"c","value":""}
                    // gives "c".
                    for (index in 0 until features.length()) {
                        val featureFlagObject = features.optJSONObject(index)
                        val key = featureFlagObject.optString("key")
                        val value = featureFlagObject.optString("value")
                        experiments.add(
                            key + (if (value.isEmpty()) "" else " -> " + featureFlagObject.optString("value")),
                        )
                    }
                    sessionMap["exp"] = JSONObject().apply {
                        put("expl", JSONArray(experiments))
                    }.toString()
                }

                // Module entries go in last, so a module key that matches one of the keys above
                // overwrites its value.
                sessionMap.putAll(moduleEntries)
                sessionMap
            }

            // Keys holding the same value in every session are sent once as common values
            val commonValuesMap = mutableMapOf<String, Any?>()
            mappedSessions.flatMap { it.keys }.distinct().forEach { key ->
                val values = mappedSessions.map { it[key] }

                // A key counts as common only when it is not in KeysHolderImpl.keys and every
                // session's value is identical. A key set in only some sessions yields nulls for
                // the rest, so its distinct count exceeds one and it stays per session. With a
                // single-session batch, every key outside the holder set is hoisted, "id"
                // included.
                val notTargeted = key !in KeysHolderImpl.keys
                val minOne = values.distinct().size == 1
                val allKeysExists = values.size == mappedSessions.size

                val isCommonKey = notTargeted && minOne && allKeysExists
                if (isCommonKey) {
                    val commonValue = values.first()!!
                    commonValuesMap[key] = commonValue
                }
            }

            // Each session keeps only the keys that were not hoisted into common values.
            val distinctSessions = mappedSessions.map { session ->
                val commonValues = commonValuesMap.keys

                session.filter { !commonValues.contains(it.key) }
            }

            // Ids are read from the full maps, so they are still found when "id" was hoisted out
            // of the per-session maps.
            val ids = mappedSessions.mapNotNull { it["id"] as String? }

            val sessionsData = SessionsData(
                commonValuesMap,
                distinctSessions,
                ids,
            )
            // Sessions with srEnabled set are counted before the rate limit is checked, and the
            // count is sent in the "IBG-SR-COUNT" header.
            sessionsData.sreCount = sessions.count { it.srEnabled }

            sessionsData
        }

        sessionsToBeSynced?.let { sessionsData ->
            val ids = sessionsData.sessionIds
            // The request goes out only when tryInvoke returns false. A true result drops the
            // batch for this run.
            if (!getSessionStore().tryInvoke(ids)) {
                sessionsData
            } else {
                null
            }
        }?.let { sessionsData ->
            DiagnosticsLog.log(
                2,
                "Sessions with sre enabled count ${sessionsData.sreCount}",
            )

            val sessionUpload = CrashPrivacy

            val request = RequestBuilder()
            request.url = SessionUrls.sessionsUrl
            request.method = "POST"

            val droppedSessionsCount =
                sessionUpload.droppedSessionsCount
            // The dropped count is logged and sent as "dsc" only when it is positive.
            if (droppedSessionsCount > 0) {
                Logger.info(
                    "IBG-Core",
                    "${droppedSessionsCount.toString()} sessions have been dropped due to reaching sessions storage limit. Please contact support for more information.",
                )
                request.addParam(
                    Header("dsc", droppedSessionsCount),
                )
            }

            // Each hoisted value becomes a top-level request parameter, after parseJsonIfNeeded.
            sessionsData.commonValues.forEach { (key, value) ->
                val sessionValue = value.parseJsonIfNeeded()
                request.addParam(Header(key, sessionValue))
            }

            request.cacheable = true

            // Adds the device type and the device identifier under "dst" and "bid", both read from
            // the application context.
            run {
                val context = AppDispatcher.getAppContext()
                val deviceType = DeviceUtils.getDeviceType(context)

                request.addParam(Header("dst", deviceType))

                addToRequest(
                    "bid",
                    DeviceInfo.getIdentifier(context),
                    request,
                )
            }

            // Per-session values pass through the same parseJsonIfNeeded step as common values,
            // and the list is sent as the "ses" array.
            val sessions = sessionsData.sessions.map {
                it.mapValues { value ->
                    value.value.parseJsonIfNeeded()
                }
            }

            val sessionsArray = JSONArray(sessions)

            request.addParam(
                Header(
                    "ses",
                    sessionsArray,
                ),
            )

            val sreCount = sessionsData.sreCount.toString()

            request.addHeader(
                Header("IBG-SR-COUNT", sreCount),
            )

            // Debug mode adds both a header and a "dm" parameter.
            if (sessionUpload.isDebugMode) {
                request.addHeader(
                    Header(
                        "IBG-APM-DEBUG-MODE",
                        "true",
                    ),
                )
                request.addParam(
                    Header("dm", true),
                )
            }

            request.sync = true

            val builtRequest = request.build()

            val networkManager = NetworkManager.newInstance()
            // The request runs on the thread that called syncSessions. ResponseCallback receives
            // the batch's session ids.
            networkManager.doRequestOnSameThread(
                1,
                builtRequest,
                ResponseCallback(
                    sessionsData.sessionIds,
                    24,
                ),
            )
        }
    }

    override fun performJob() {
        // Queues a SyncTask under the "CORE" tag rather than syncing on the calling thread.
        submitJob(SyncTask(0), "CORE")
    }
}
