/*
 * Applies server configuration and keeps several kinds of state through six untyped fields. Each
 * method casts those fields to the type it needs, so an instance works in only one role at a time.
 * In the configuration role, the parse methods write launch, network, UI-trace and fragment-span
 * values through AppStateProvider and queue follow-up tasks on named thread pools; a missing or
 * disabled section goes through a clear method that restores default values. In the cache role, a
 * key map, an id array and two flag arrays are kept in step with a CacheStore: persistCache loads
 * them, getOrCreateEntry and removeEntry mark ids, and flushCache writes the changes and clears
 * the marks. Other methods build lookup keys from native prefixes and suffixes, match playback
 * items, and handle upload callbacks.
 */
package app.core2

import android.app.Application
import android.text.format.DateUtils
import android.util.SparseArray
import android.util.SparseBooleanArray

import app.network.RequestCallback

import com.instabug.library.networkv2.service.synclogs.SyncLogKeyProvider

import app.collect.ItemList
import app.collect.ItemMap
import app.collect.TransactionFactory

import app.dispatch.TransactionBuilder

import activityresult.CommonUtils

import app.di2.ServiceLocator as HostServiceLocator

import app.prefs.PrefsEditor

import app.sync.ConfigSets

import app.media.PlaybackItem

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import app.tasks4.DispatchTask

import app.sanitize.EmptySets
import app.sanitize.SanitizationHolder
import app.sanitize.SanitizationSettings

import org.json.JSONException
import org.json.JSONObject

import app.playback.Player
import app.playback.WindowInfo
import app.playback.TimelineData

import app.support2.ChatIntents

import app.core7.Logger2

import app.mediautil.AudioTags

import app.core8.AppCoordinator

import app.cache.CacheEntry
import app.cache.CacheStore
import app.cache.CacheSnapshot

import app.tasks8.AudioPlayer

import rm.AppStateProvider
import rm.PreferencesHolder

import app.logging.AppLog
import app.log.CoreLog

import app.locator.ServiceLocator
import app.executors.TaskExecutor
import app.fragments.FragmentSpansTask
import app.survey.question.DispatchRunnable

import networkconfig.NetworkFeatureSettings
import app.sampling.PercentageDefault

import app.logging2.LoggingSettingsManager

import app.context.ContextHolder

import app.defaults.Defaults2

class FeatureConfigManager() : RequestCallback {

    /**
     * Depending on the method, cast to AppStateProvider/PreferencesHolder, to the
     * key-to-CacheEntry HashMap, to LoggingSettingsManager, or set to the unmodifiable set from
     * the second constructor.
     */
    @JvmField
    var settings: Any? = null
    /**
     * Depending on the method: the SparseArray of keys by entry id, the SanitizationSettings, the
     * queued ItemList, or the uuid String used for matching.
     */
    @JvmField
    var slots: Any? = null
    /**
     * Depending on the method: the SparseBooleanArray of ids whose removal waits for flushCache,
     * the ItemMap of earlier timeline data (replaced by updateEntries), or the email String used
     * for matching.
     */
    @JvmField
    var pending: Any? = null
    /**
     * Depending on the method: the SparseBooleanArray of ids created since the last flush, an
     * extra PlaybackItem, or a copied set.
     */
    @JvmField
    var keyProvider: Any? = null
    /**
     * Depending on the method: the current CacheStore, a PlaybackItem, or Defaults2.DEFAULT.
     */
    @JvmField
    var storage: Any? = null
    /**
     * The previous CacheStore, which persistCache migrates from and then sets to null, or a
     * PlaybackItem in updateEntries.
     */
    @JvmField
    var overflow: Any? = null

    /**
     * Stores the six values as given, with no checks; each method later casts the field it needs
     * and fails with a cast error if the type does not match.
     */
    constructor(
        settings: Any?,
        slots: Any?,
        pending: Any?,
        keyProvider: Any?,
        storage: Any?,
        overflow: Any?
    ) : this() {
        this.settings = settings
        this.slots = slots
        this.pending = pending
        this.keyProvider = keyProvider
        this.storage = storage
        this.overflow = overflow
    }

    constructor(values: Set<*>?, primaryValue: String?, secondaryValue: String?) : this() {
        // A null set becomes an empty set. Otherwise settings is a read-only view, so it still
        // shows later changes made to the caller's set.
        val set = values?.let { Collections.unmodifiableSet(it) } ?: Collections.emptySet<Any?>()
        settings = set
        val map = Collections.emptyMap<Any, Any>()
        slots = primaryValue
        pending = secondaryValue
        storage = Defaults2.DEFAULT
        // keyProvider gets a separate HashSet copy, so unlike settings it does not follow later
        // changes to values.
        val newSet = HashSet<Any?>(set)
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            throw CommonUtils.unexpectedEntry(iterator)
        }
        keyProvider = Collections.unmodifiableSet(newSet)
    }

    /**
     * Writes the same defaults that parseAppLaunches uses for a missing key: disabled, 200 per
     * request, 1000 stored. Each put is applied on its own, and nothing is written when editor is
     * null.
     */
    fun clearHotLaunchSettings() {
        val provider = settings as AppStateProvider
        provider.editor?.putBoolean("HOT_LAUNCHES_ENABLED", false)?.apply()
        provider.editor?.putLong("HOT_LAUNCHES_PER_REQUEST_LIMIT", 200L)?.apply()
        provider.editor?.putLong("HOT_LAUNCHES_STORE_LIMIT", 1000L)?.apply()
    }

    fun clearNetworkSettings() {
        val provider = settings as AppStateProvider
        // The cached networkEnabled flag changes only when an editor exists, so the cached flag
        // and the stored flag are updated together or not at all.
        if (provider.editor != null) {
            provider.networkEnabled = false
            provider.editor?.putBoolean("NETWORK_ENABLED", false)?.apply()
        }
        provider.editor?.putLong("NETWORK_LOGS_REQUEST_LIMIT", 200L)?.apply()
        provider.editor?.putLong("NETWORK_LOGS_CACHE_LIMIT", 1000L)?.apply()
        provider.editor?.putInt("NETWORK_LOGS_ATTRIBUTES_COUNT", 5)?.apply()
        provider.editor?.putBoolean("NETWORK_GRAPHQL_ENABLED", false)?.apply()
        provider.editor?.putBoolean("NETWORK_GRPC_ENABLED", false)?.apply()

        // Also resets sanitization: sanitizing on, no extra keys, spans off, native interception
        // on.
        val sanitization = slots as SanitizationHolder?
        if (sanitization != null) {
            val settings = sanitization as SanitizationSettings
            settings.sanitizationEnabled.setValue(true, SanitizationSettings.properties[0])
            settings.sanitizeKeys.setValue(EmptySets.DEFAULT, SanitizationSettings.properties[1])
            settings.spansEnabled.setValue(false, SanitizationSettings.properties[2])
            settings.nativeInterceptionEnabled.setValue(true, SanitizationSettings.properties[3])
        }
    }

    /**
     * Drops the entry only when it has no cached spans and no locked ranges; otherwise, or when
     * the key is unknown, nothing changes.
     */
    fun removeEntry(key: String) {
        val slotMap = slots as SparseArray<String?>
        val flags = keyProvider as SparseBooleanArray
        val entryMap = settings as HashMap<String, CacheEntry?>

        val entry = entryMap[key]
        if (entry != null && entry.cachedSpans.isEmpty() && entry.lockedRanges.isEmpty()) {
            entryMap.remove(key)
            val index = entry.id
            val isPersisted = flags.get(index)
            (storage as CacheStore).onRemove(entry, isPersisted)

            // An id created since the last flush has never been stored, so it is dropped at once.
            // An id that was stored keeps a null key in its slot, which stops getOrCreateEntry
            // from giving it out again, and is marked in pending so flushCache frees it after the
            // store has recorded the removal.
            if (isPersisted) {
                slotMap.remove(index)
                flags.delete(index)
            } else {
                slotMap.put(index, null)
                (pending as SparseBooleanArray).put(index, true)
            }
        }
    }

    /**
     * Each block updates the cached flag only when an editor exists. The screen-loading block also
     * turns off END_SCREEN_LOADING_ENABLED.
     */
    fun clearMilaTiaSettings() {
        (settings as PreferencesHolder?)?.let {
            val provider = it as AppStateProvider
            if (provider.editor != null) {
                provider.milaTiaEnabled = false
                provider.editor?.putBoolean("UI_TRACE_ENABLED", false)?.apply()
            }
        }

        (settings as PreferencesHolder?)?.let {
            val provider = it as AppStateProvider
            if (provider.editor != null) {
                provider.screenLoadingEnabled = false
                provider.editor?.putBoolean("UI_LOADING_ENABLED", false)?.apply()
                provider.editor?.putBoolean("END_SCREEN_LOADING_ENABLED", false)?.apply()
            }
        }

        // Limits go back to 200 per request and 1000 stored. The drop thresholds go back to the
        // same 250000 and 16700 defaults that parseCyreVia uses for missing values.
        val provider = settings as AppStateProvider
        provider.editor?.putLong("KEY_UI_TRACE_LIMIT_PER_REQUEST", 200L)?.apply()
        provider.editor?.putLong("KEY_UI_TRACE_STORE_LIMIT", 1000L)?.apply()
        provider.editor?.putFloat("UI_TRACE_LARGE_DROP_THRESHOLD", 250_000F)?.apply()
        provider.editor?.putFloat("UI_TRACE_SMALL_DROP_THRESHOLD", 16_700F)?.apply()
    }

    /**
     * Removes the warm keys instead of writing defaults, so later reads get whatever default each
     * reader passes, such as false in parseAppLaunches.
     */
    fun clearWarmLaunchSettings() {
        val provider = settings as AppStateProvider
        provider.editor?.remove("WARM_APP_LAUNCH_ENABLED")?.apply()
        provider.editor?.remove("WARM_APP_LAUNCHES_PER_REQUEST_LIMIT")?.apply()
        provider.editor?.remove("WARM_APP_LAUNCHES_STORE_LIMIT")?.apply()
        provider.editor?.remove("END_WARM_APP_LAUNCH_ENABLED")?.apply()
    }

    /**
     * The store gets the whole map first. Only then are ids marked as removed taken out of slots,
     * and both flag arrays cleared. If storeIncremental throws, the marks stay set and are written
     * again on the next flush.
     */
    @Throws(IOException::class)
    fun flushCache() {
        (storage as CacheStore).storeIncremental(settings as HashMap<String, CacheEntry?>)

        val flags = pending as SparseBooleanArray
        val size = flags.size()
        for (i in 0 until size) {
            (slots as SparseArray<String?>).remove(flags.keyAt(i))
        }
        flags.clear()
        (keyProvider as SparseBooleanArray).clear()
    }

    /**
     * Builds a new transaction from the current timeline. pending still holds the previous result
     * while items are added, because addEntryIfPresent reads it as the fallback.
     */
    fun updateEntries(data: TimelineData) {
        val builder = TransactionFactory.newBuilder()
        val items = slots as ItemList

        // With an empty queue, storage, overflow and keyProvider are each added once; the !=
        // checks use equals, so a repeated item is skipped.
        if (items.isEmpty()) {
            addEntryIfPresent(builder, storage as PlaybackItem?, data)
            if (overflow != storage) {
                addEntryIfPresent(builder, overflow as PlaybackItem?, data)
            }
            if (keyProvider != storage && keyProvider != overflow) {
                addEntryIfPresent(builder, keyProvider as PlaybackItem?, data)
            }
        } else {
            for (i in 0 until items.size) {
                val item: PlaybackItem? = items.get(i) as PlaybackItem?
                addEntryIfPresent(builder, item, data)
            }
            // keyProvider is added only when the queue does not already hold it.
            if (!items.contains(keyProvider as PlaybackItem?)) {
                addEntryIfPresent(builder, keyProvider as PlaybackItem?, data)
            }
        }

        // The built result replaces pending and becomes the fallback for the next call.
        pending = builder.build()
    }

    /**
     * Joins the native prefix, the email lowercased in the default locale, and the native suffix,
     * then passes the string to d_2.b. If the native method cannot load, the error is logged and
     * that part is empty.
     */
    fun buildMatchingEmailKey(email: String): String? {
        val raw = StringBuilder()

        val prefix = try {
            SyncLogKeyProvider.getNativeMatchingEmailPrefix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }
        raw.append(prefix).append(email.lowercase(Locale.getDefault()))

        val suffix = try {
            SyncLogKeyProvider.getNativeMatchingEmailSuffix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }
        raw.append(suffix)

        return com.bumptech.glide.d_2.b(raw.toString())
    }


    /**
     * Cold-launch settings come from the top level of "launches"; hot and warm each come from a
     * nested object of the same name.
     */
    fun parseAppLaunches(launchesJson: JSONObject) {
        val provider = settings as AppStateProvider
        val launches = launchesJson.optJSONObject("launches")

        // Without a "launches" object, cold, hot and warm settings are all reset and only the
        // general app-launch task is queued.
        if (launches != null) {
            val customLaunchesEnabled = launches.optBoolean("enabled", false)
            provider.editor?.putBoolean("LAUNCHES_ENABLED", customLaunchesEnabled)?.apply()

            val hotObj = launches.optJSONObject("hot")
            hotObj?.let {
                val hotEnabled = it.optBoolean("enabled", false)
                provider.editor?.putBoolean("HOT_LAUNCHES_ENABLED", hotEnabled)?.apply()

                // When hot launches are disabled, the clear call writes the disabled flag again
                // and resets the limits, and the "hot" task is queued; when enabled, the limits
                // default to 200 and 1000.
                if (!hotEnabled) {
                    clearHotLaunchSettings()
                    startLaunchTask("hot")
                } else {
                    provider.editor?.putLong("HOT_LAUNCHES_PER_REQUEST_LIMIT", it.optLong("limit_per_request", 200L))?.apply()
                    provider.editor?.putLong("HOT_LAUNCHES_STORE_LIMIT", it.optLong("store_limit", 1000L))?.apply()
                }

                // The end-API flag is stored whether or not hot launches are enabled.
                val endApiEnabled = it.optBoolean("end_api_enabled", false)
                provider.editor?.putBoolean("END_HOT_APP_LAUNCH_ENABLED", endApiEnabled)?.apply()
            } ?: run {
                startLaunchTask("hot")
            }

            val warmObj = launches.optJSONObject("warm")
            warmObj?.let {
                val warmEnabled = it.optBoolean("enabled", false)
                val limitPerRequest = it.optLong("limit_per_request", 200L)
                val storeLimit = it.optLong("store_limit", 1000L)
                val endWarmEnabled = it.optBoolean("end_api_enabled", false)

                // All four warm values are written before checking the flag, so a disabled config
                // still stores its limits.
                provider.editor?.putBoolean("WARM_APP_LAUNCH_ENABLED", warmEnabled)?.apply()
                provider.editor?.putLong("WARM_APP_LAUNCHES_PER_REQUEST_LIMIT", limitPerRequest)?.apply()
                provider.editor?.putLong("WARM_APP_LAUNCHES_STORE_LIMIT", storeLimit)?.apply()
                provider.editor?.putBoolean("END_WARM_APP_LAUNCH_ENABLED", endWarmEnabled)?.apply()

                if (!warmEnabled) {
                    startLaunchTask("warm")
                }
            } ?: run {
                // The warm keys are removed, then the stored flag is read again; when it reads
                // false, or preferences are null, the "warm" task is queued.
                clearWarmLaunchSettings()
                if (provider.preferences?.getBoolean("WARM_APP_LAUNCH_ENABLED", false) != true) {
                    startLaunchTask("warm")
                }
            }

            if (!customLaunchesEnabled) {
                disableColdLaunches()
                startLaunchTask("cold")
            } else {
                provider.editor?.putLong("COLD_LAUNCHES_PER_REQUEST_LIMIT", launches.optLong("limit_per_request", 200L))?.apply()
                provider.editor?.putLong("COLD_LAUNCHES_STORE_LIMIT", launches.optLong("store_limit", 1000L))?.apply()
            }

            val coldEndEnabled = launches.optBoolean("end_api_enabled", false)
            provider.editor?.putBoolean("END_COLD_APP_LAUNCH_ENABLED", coldEndEnabled)?.apply()

            // Reads back the hot and warm flags written above. Example:
            // {"enabled":false,"hot":{"enabled":false}} queues the hot, warm and cold tasks, and
            // then the app-launch task, because all three flags are off.
            val hotEnabled = provider.preferences?.getBoolean("HOT_LAUNCHES_ENABLED", false) ?: false
            val warmEnabled = provider.preferences?.getBoolean("WARM_APP_LAUNCH_ENABLED", false) ?: false

            if (!customLaunchesEnabled && !hotEnabled && !warmEnabled) {
                startAppLaunchTask()
            }

        } else {
            AppLog.warn("Can't parse app launches configurations, object is null.")
            disableColdLaunches()
            clearHotLaunchSettings()
            clearWarmLaunchSettings()
            startAppLaunchTask()
        }
    }

    /**
     * Applies the "network" section. The section reads cp_native_interception_enabled from
     * uncategorizedObj, and the method ends by queuing network-log-thread tasks that depend on the
     * resulting state.
     */
    fun parseNetworkLogs(networkLogs: JSONObject, uncategorizedObj: JSONObject) {
        val provider = settings as AppStateProvider
        val networkObj = networkLogs.optJSONObject("network")

        if (networkObj != null) {
            // A missing "enabled" counts as false, which resets all network settings below.
            val enabled = networkObj.optBoolean("enabled", false)
            if (provider.editor != null) {
                provider.networkEnabled = enabled
                provider.editor?.putBoolean("NETWORK_ENABLED", enabled)?.apply()
            }

            if (!enabled) {
                clearNetworkSettings()
                startNetworkDisabledTask()
            } else {
                provider.editor?.putLong("NETWORK_LOGS_REQUEST_LIMIT", networkObj.optLong("limit_per_request", 200L))?.apply()
                provider.editor?.putLong("NETWORK_LOGS_CACHE_LIMIT", networkObj.optLong("store_limit", 1000L))?.apply()
                provider.editor?.putInt("NETWORK_LOGS_ATTRIBUTES_COUNT", networkObj.optInt("store_attributes_limit", 5))?.apply()
                provider.editor?.putBoolean("NETWORK_GRAPHQL_ENABLED", networkObj.optBoolean("graphql_enabled", false))?.apply()

                // The GraphQL and gRPC flags are each stored, and each one that is off queues its
                // own task, created with a different argument.
                if (!networkObj.optBoolean("graphql_enabled", false)) {
                    val coordinator = AppCoordinator(24)
                    ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.c_2(coordinator, 2))
                }

                provider.editor?.putBoolean("NETWORK_GRPC_ENABLED", networkObj.optBoolean("grpc_enabled", false))?.apply()
                if (!networkObj.optBoolean("grpc_enabled", false)) {
                    val coordinator = AppCoordinator(24)
                    ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.d_2(coordinator, 4))
                }

                // Sanitization
                val sanitizationSettings: SanitizationSettings? = slots as SanitizationSettings?
                sanitizationSettings?.let {
                    // Sanitizing stays on unless the config turns it off.
                    val sanitizeEnabled = networkObj.optBoolean("sanitization_enabled", true)
                    it.sanitizationEnabled.setValue(sanitizeEnabled, SanitizationSettings.properties[0])

                    val sanitizeKeysJsonArray = networkObj.optJSONArray("sanitize_keys")
                    try {
                        if (sanitizeKeysJsonArray != null) {
                            // The set is assigned only after the loop ends, so a non-string
                            // element falls back to the empty default and no partial list is
                            // stored.
                            val set = HashSet<String>()
                            for (i in 0 until sanitizeKeysJsonArray.length()) {
                                set.add(sanitizeKeysJsonArray.getString(i))
                            }
                            it.sanitizeKeys.setValue(set, SanitizationSettings.properties[1])
                        } else {
                            it.sanitizeKeys.setValue(EmptySets.DEFAULT, SanitizationSettings.properties[1])
                        }
                    } catch (e: JSONException) {
                        it.sanitizeKeys.setValue(EmptySets.DEFAULT, SanitizationSettings.properties[1])
                        Logger2.log(0, "failed to parse sanitization keywords", e)
                    }

                    val areSpansEnabled = networkObj.optBoolean("spans_enabled", false)
                    it.spansEnabled.setValue(areSpansEnabled, SanitizationSettings.properties[2])

                    // This reads the native-interception value stored by the previous call,
                    // because the new value is written only at the end of this block; the spans
                    // flag is the one just set.
                    val cpInterceptionEnabled =
                        it.nativeInterceptionEnabled.getValue(it, SanitizationSettings.properties[3]) as Boolean &&
                                it.spansEnabled.getValue(it, SanitizationSettings.properties[2]) as Boolean

                    // The network flag is read from preferences once and cached on the provider
                    val appStateProvider = it.appStateProvider
                    // The network flag is read from preferences only when no cached value exists.
                    // With null preferences it stays null and counts as disabled.
                    val mainSwitchEnabled = if (appStateProvider.isEnabled()) {
                        var isNetworkEnabled = appStateProvider.networkEnabled
                        if (isNetworkEnabled == null) {
                            val preferences = appStateProvider.preferences
                            if (preferences != null) {
                                isNetworkEnabled = preferences.getBoolean("NETWORK_ENABLED", false)
                                appStateProvider.networkEnabled = isNetworkEnabled
                            }
                        }
                        isNetworkEnabled == true
                    } else false

                    // Queues the task when network logging is off overall, or when interception is
                    // supported but the combined check above is false.
                    if (!mainSwitchEnabled || (it.interceptionSupport.value() as Boolean && !cpInterceptionEnabled)) {
                        val coordinator = AppCoordinator(24)
                        ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.d_2(coordinator, 3))
                    }

                    val cpNativeInterceptionEnabled =
                        uncategorizedObj.optBoolean("cp_native_interception_enabled", true)
                    it.nativeInterceptionEnabled.setValue(cpNativeInterceptionEnabled, SanitizationSettings.properties[3])
                }
            }
        } else {
            AppLog.warn("Can't parse network logs configurations, object is null.")
            clearNetworkSettings()
            startNetworkDisabledTask()
        }

        // Same cached-then-preferences lookup as above, this time on the outer provider.
        val isNetworkFeatureEnabled = if (provider.isEnabled()) {
            var isNetworkEnabled = provider.networkEnabled
            if (isNetworkEnabled == null) {
                val preferences = provider.preferences
                if (preferences != null) {
                    isNetworkEnabled = preferences.getBoolean("NETWORK_ENABLED", false)
                    provider.networkEnabled = isNetworkEnabled
                }
            }
            isNetworkEnabled == true
        } else false

        // Example: with the feature enabled, sampling active, GraphQL on and gRPC off, only the
        // task built with argument 0 is queued, and the method returns. A disabled feature or
        // inactive sampling falls through to the task built with argument 2.
        if (isNetworkFeatureEnabled) {
            val networkFeatureSettings = provider.networkSettings as NetworkFeatureSettings
            // A null sampling value counts as inactive.
            val isNetworkSamplingEnabled = networkFeatureSettings.sampling.getValue(
                networkFeatureSettings,
                NetworkFeatureSettings.properties[0]
            )?.let { (it as PercentageDefault).isActive() } ?: false

            if (isNetworkSamplingEnabled) {
                val networkFeatureSettings2 = provider.networkSettings as NetworkFeatureSettings
                val isGraphQlLoggingEnabled = networkFeatureSettings2.graphQlEnabled.getValue(
                    networkFeatureSettings2,
                    NetworkFeatureSettings.properties[2]
                ) as Boolean

                val networkFeatureSettingsGrpc = provider.networkSettings as NetworkFeatureSettings
                val isGrpcLoggingEnabled = networkFeatureSettingsGrpc.grpcEnabled.getValue(
                    networkFeatureSettingsGrpc,
                    NetworkFeatureSettings.properties[3]
                ) as Boolean

                if (!isGraphQlLoggingEnabled) {
                    val coordinator = AppCoordinator(24)
                    ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.d_2(coordinator, 1))
                }

                if (!isGrpcLoggingEnabled) {
                    val coordinator = AppCoordinator(24)
                    ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.d_2(coordinator, 0))
                }
                return
            }
        }

        val coordinator = AppCoordinator(24)
        ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.d_2(coordinator, 2))
    }

    /**
     * New timeline data is used when it contains the item's uid. Otherwise the item keeps its
     * entry from the previous transaction, and an item found in neither is left out.
     */
    fun addEntryIfPresent(builder: TransactionBuilder, item: PlaybackItem?, data: TimelineData) {
        if (item != null) {
            if (data.indexOf(item.uid) != -1) {
                builder.put(item, data)
            } else {
                val existingLog = (pending as ItemMap).get(item) as TimelineData?
                existingLog?.let {
                    builder.put(item, it)
                }
            }
        }
    }

    /**
     * Queues the task and returns at once; the work runs on the app-launch pool.
     */
    fun startAppLaunchTask() {
        val logService = ServiceLocator.getCommandDispatcher()
        ServiceLocator.getThreadPool("app_launch_thread_executor").execute(DispatchRunnable(logService, 12))
    }

    /**
     * launchType is "hot", "warm" or "cold" as passed by parseAppLaunches; the task runs
     * asynchronously.
     */
    fun startLaunchTask(launchType: String) {
        val logService = ServiceLocator.getCommandDispatcher()
        ServiceLocator.getThreadPool("app_launch_thread_executor").execute(DispatchTask(24, logService, launchType))
    }

    /**
     * Queued by parseNetworkLogs when the network section is missing or disabled.
     */
    fun startNetworkDisabledTask() {
        val coordinator = AppCoordinator(24)
        ServiceLocator.getThreadPool("network_log_thread_executor").execute(com.instabug.apm.c_2(coordinator, 1))
    }

    /**
     * Resets the cold-launch keys to the same defaults used when the config leaves them out.
     */
    fun disableColdLaunches() {
        val provider = settings as AppStateProvider
        provider.editor?.putBoolean("LAUNCHES_ENABLED", false)?.apply()
        provider.editor?.putLong("COLD_LAUNCHES_PER_REQUEST_LIMIT", 200L)?.apply()
        provider.editor?.putLong("COLD_LAUNCHES_STORE_LIMIT", 1000L)?.apply()
    }

    /**
     * Casts its argument to Exception and logs it; any other type makes the cast throw.
     */
    override fun onSuccess(error: Any?) {
        CoreLog.logError("IBG-Core", "exception", error as Exception)
    }

    /**
     * Takes the result as a file path. It records the time in the preferences file named
     * "instabug", then removes the file when it is older than today.
     */
    override fun onComplete(result: Any?) {
        val path = result as String?
        val holder = ContextHolder.instance
        val application: Application? = if (holder != null) {
            holder.application as Application?
        } else {
            null
        }
        // Without an application context the timestamp is skipped, but the file check below still
        // runs.
        if (application != null) {
            val currentTimeMillis = System.currentTimeMillis()
            val preferences = HostServiceLocator.getPreferences(application, "instabug")
            if (preferences != null) {
                val editor = preferences.edit() as PrefsEditor
                editor.putLong("logs_last_uploaded_at", currentTimeMillis)
                editor.apply()
            }
        }
        if (path != null) {
            val file = File(path)
            // Files from earlier days are removed once the upload finished
            if (!DateUtils.isToday(ChatIntents.lastModifiedTime(file))) {
                try {
                    // A false result from delete is logged and ends the method. An exception is
                    // logged and not rethrown.
                    if (!file.delete()) {
                        CoreLog.logMessage("IBG-Core", "couldn't delete disposable file (" + file.name + ")")
                        return
                    }
                } catch (e: Exception) {
                    CoreLog.logError("IBG-Core", "couldn't delete disposable file", e)
                }
            }
        }
    }

    /**
     * Handles the "ui" section: the trace flag and the nested screen-loading flag decide whether
     * thresholds and limits are stored or reset.
     */
    fun parseCyreVia(milaTia: JSONObject) {
        val provider = settings as PreferencesHolder?

        val uiObj = milaTia.optJSONObject("ui")
        if (uiObj != null) {
            // Stays false when "screen_loading" is missing or the provider is null, so only the
            // trace flag can keep the settings.
            var screenLoadingEnabled = false
            val milaTiaEnabled = uiObj.optBoolean("enabled", false)

            val screenLoading = uiObj.optJSONObject("screen_loading")
            if (screenLoading != null) {
                val loadingEnabled = screenLoading.optBoolean("enabled", false)
                val endApiEnabled = screenLoading.optBoolean("end_api_enabled", false)

                if (provider != null) {
                    val appStateProvider = provider as AppStateProvider
                    if (appStateProvider.editor != null) {
                        appStateProvider.screenLoadingEnabled = loadingEnabled
                        appStateProvider.editor?.putBoolean("UI_LOADING_ENABLED", loadingEnabled)?.apply()
                    }
                    appStateProvider.editor?.putBoolean("END_SCREEN_LOADING_ENABLED", endApiEnabled)?.apply()
                    screenLoadingEnabled = loadingEnabled
                }
            }

            val appStateProvider = provider as AppStateProvider
            if (appStateProvider.editor != null) {
                appStateProvider.milaTiaEnabled = milaTiaEnabled
                appStateProvider.editor?.putBoolean("UI_TRACE_ENABLED", milaTiaEnabled)?.apply()
            }

            // Example: {"enabled":false,"screen_loading":{"enabled":true}} stores the trace flag
            // as false but still writes the thresholds and limits, because screen loading is on.
            if (!milaTiaEnabled && !screenLoadingEnabled) {
                clearMilaTiaSettings()
            } else {
                // JSON doubles are narrowed to Float, so very precise values lose digits when
                // stored.
                appStateProvider.editor?.putFloat("UI_TRACE_SMALL_DROP_THRESHOLD", uiObj.optDouble("small_drop_duration_mus", 16_700.0).toFloat())?.apply()
                appStateProvider.editor?.putFloat("UI_TRACE_LARGE_DROP_THRESHOLD", uiObj.optDouble("large_drop_duration_mus", 250_000.0).toFloat())?.apply()
                appStateProvider.editor?.putLong("KEY_UI_TRACE_LIMIT_PER_REQUEST", uiObj.optLong("limit_per_request", 200L))?.apply()
                appStateProvider.editor?.putLong("KEY_UI_TRACE_STORE_LIMIT", uiObj.optLong("store_limit", 1000L))?.apply()
            }
        } else {
            AppLog.warn("Can't parse ui traces configurations, object is null.")
            clearMilaTiaSettings()
        }
    }

    /**
     * Lookup only: returns null for an unknown key and creates nothing.
     */
    fun getEntry(key: String): CacheEntry? {
        return (settings as HashMap<String, CacheEntry>)[key]
    }

    fun getOrCreateEntry(key: String): CacheEntry {
        val entries = settings as HashMap<String, CacheEntry>
        var entry = entries[key]

        // New ids follow the highest id in use; SparseArray keys are sorted, so keyAt(size - 1) is
        // the largest. An empty array starts at 0.
        if (entry == null) {
            val slotsArray = slots as SparseArray<String>
            val size = slotsArray.size()
            var slot = if (size == 0) 0 else slotsArray.keyAt(size - 1) + 1

            // On overflow, take the lowest free id instead
            if (slot < 0) {
                var i = 0
                while (i < size && i == slotsArray.keyAt(i)) i++
                slot = i
            }

            // The new entry starts with an empty snapshot, is marked in keyProvider as created
            // since the last flush, and is reported to the store.
            entry = CacheEntry(slot, key, CacheSnapshot.EMPTY)
            entries[key] = entry
            slotsArray.put(slot, key)
            (keyProvider as SparseBooleanArray).put(slot, true)
            (storage as CacheStore).onUpdate(entry)
        }

        return entry
    }

    /**
     * Returns true only when the email is set, its key can be built, and ConfigSets.emailKeys
     * contains that key. A null email, null sets or a null key list all give false.
     */
    fun isMatchingEmailInSet(): Boolean {
        val matchingEmailKey = pending as String?

        if (matchingEmailKey == null || buildMatchingEmailKey(matchingEmailKey) != null) {
            val settings = settings as LoggingSettingsManager
            val configSets = settings.settings as ConfigSets?

            if (configSets != null) {
                val emailKeys = configSets.emailKeys

                if (emailKeys != null) {
                    val matchingEmailKey2 = pending as String?
                    if (matchingEmailKey2 != null) {
                        if (buildMatchingEmailKey(matchingEmailKey2) != null) {
                            if (emailKeys.contains(buildMatchingEmailKey(pending as String))) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Same steps as buildMatchingEmailKey, using the uuid prefix and suffix.
     */
    fun buildMatchingUuidKey(uuid: String): String? {
        val stringBuilder = StringBuilder()

        val prefix = try {
            SyncLogKeyProvider.getNativeMatchingUuidPrefix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }
        stringBuilder.append(prefix)

        stringBuilder.append(uuid.lowercase(Locale.getDefault()))

        val suffix = try {
            SyncLogKeyProvider.getNativeMatchingUuidSuffix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }
        stringBuilder.append(suffix)

        return com.bumptech.glide.d_2.b(stringBuilder.toString())
    }

    /**
     * Like isMatchingEmailInSet, but reads the uuid from slots and checks it against uuidKeys.
     */
    fun isMatchingUuidInSet(): Boolean {
        val uuid = slots as String?

        if (uuid == null || buildMatchingUuidKey(uuid) != null) {
            val loggingSettingsManager = settings as LoggingSettingsManager
            val configSets = loggingSettingsManager.settings as ConfigSets?

            if (configSets != null) {
                val uuidKeys = configSets.uuidKeys
                if (uuidKeys != null) {
                    val uuid2 = slots as String?
                    if (uuid2 != null && buildMatchingUuidKey(uuid2) != null &&
                        uuidKeys.contains(buildMatchingUuidKey(slots as String))
                    ) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Same steps as the matching key builders, using the syncing email prefix and suffix.
     */
    fun buildSyncingEmailKey(email: String): String? {
        val stringBuilder = StringBuilder()

        val nativePrefix = try {
            SyncLogKeyProvider.getNativeSyncingEmailPrefix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }

        stringBuilder.append(nativePrefix)

        val lowerCaseEmail = email.lowercase(Locale.getDefault())
        stringBuilder.append(lowerCaseEmail)

        val nativeSuffix = try {
            SyncLogKeyProvider.getNativeSyncingEmailSuffix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }

        stringBuilder.append(nativeSuffix)
        val sbAfterSuffix = stringBuilder

        return com.bumptech.glide.d_2.b(sbAfterSuffix.toString())
    }

    /**
     * Same steps as buildSyncingEmailKey, using the syncing uuid prefix and suffix.
     */
    fun buildSyncingUuidKey(uuid: String): String? {
        val stringBuilder = StringBuilder()

        val nativeSyncingUuidPrefix: String = try {
            SyncLogKeyProvider.getNativeSyncingUuidPrefix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }

        stringBuilder.append(nativeSyncingUuidPrefix)

        val lowerCase = uuid.lowercase(Locale.getDefault())
        stringBuilder.append(lowerCase)

        val nativeSyncingUuidSuffix: String = try {
            SyncLogKeyProvider.getNativeSyncingUuidSuffix()
        } catch (e: UnsatisfiedLinkError) {
            CoreLog.logError("IBG-Core", "Error loading native method", e)
            ""
        }

        stringBuilder.append(nativeSyncingUuidSuffix)
        val sbAfterSuffix = stringBuilder

        return com.bumptech.glide.d_2.b(sbAfterSuffix.toString())
    }

    /**
     * Unlike the other sections, these limits are stored as Int. Each write happens only when
     * preferences are present.
     */
    fun parseFragmentSpans(fragmentSpansLogs: JSONObject) {
        val provider = settings as PreferencesHolder?

        var fragmentsEnabled = false
        val fragmentsObj = fragmentSpansLogs.optJSONObject("fragments")
        if (fragmentsObj != null) {
            fragmentsEnabled = fragmentsObj.optBoolean("enabled", false)
            (provider as AppStateProvider).let {
                if (it.preferences != null) {
                    it.editor?.putBoolean("FRAGMENT_SPANS_ENABLED", fragmentsEnabled)?.apply()
                }

                val storeLimit = fragmentsObj.optInt("store_limit", 1000)
                if (it.preferences != null) {
                    it.editor?.putInt("FRAGMENT_SPANS_STORE_LIMIT", storeLimit)?.apply()
                }

                val limitPerRequest = fragmentsObj.optInt("limit_per_request", 200)
                if (it.preferences != null) {
                    it.editor?.putInt("FRAGMENT_SPANS_LIMIT_PER_REQUEST", limitPerRequest)?.apply()
                }
            }
        } else {
            // Without a "fragments" object, the flag is set to false and the limits go back to
            // 1000 and 200.
            val preferences = (provider as AppStateProvider).preferences
            val internalStore = provider.preferences
            if (preferences != null) {
                provider.editor?.putBoolean("FRAGMENT_SPANS_ENABLED", false)?.apply()
            }
            if (internalStore != null) {
                provider.editor?.putInt("FRAGMENT_SPANS_STORE_LIMIT", 1000)?.apply()
            }
            if (internalStore != null) {
                provider.editor?.putInt("FRAGMENT_SPANS_LIMIT_PER_REQUEST", 200)?.apply()
            }
        }
        // Both a disabled section and a missing one queue the FragmentSpansTask on the activity
        // monitor's executor.
        if (!fragmentsEnabled) {
            val handler = ServiceLocator.getActivityMonitor()
            (handler.executor as TaskExecutor).execute(FragmentSpansTask(handler, 0))
        }
    }

    /**
     * Both stores are initialized with uid before any load.
     */
    @Throws(IOException::class)
    fun persistCache(uid: Long) {
        val list = slots as SparseArray<String>
        val map = settings as HashMap<String, CacheEntry?>

        val store = storage as CacheStore
        store.initialize(uid)
        val previousStore = overflow as CacheStore?
        previousStore?.initialize(uid)

        // Data only present in the previous store is moved over to the current one
        if (store.exists() || previousStore == null || !previousStore.exists()) {
            store.load(map, list)
        } else {
            previousStore.load(map, list)
            store.storeFully(map)
        }

        // The previous store is deleted and the field set to null, so later calls load only from
        // the current store.
        if (previousStore != null) {
            previousStore.delete()
            overflow = null
        }
    }

    companion object {
        /**
         * A single shared slot; nothing in this class assigns it.
         */
        @JvmField
        var instance: FeatureConfigManager? = null

        /**
         * Layout: an entry count, then for each entry a modified-UTF-8 key, the byte length and
         * the raw bytes. readCache reads the same order back.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeCache(snapshot: CacheSnapshot, dos: DataOutputStream) {
            dos.writeInt(snapshot.data.size)
            for ((key, value) in snapshot.data) {
                dos.writeUTF(key)
                dos.writeInt(value.size)
                dos.write(value)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readCache(dis: DataInputStream): CacheSnapshot {
            // A negative count skips the loop and gives an empty snapshot. A repeated key keeps
            // the last value read.
            val size = dis.readInt()
            val map = HashMap<String, ByteArray>()

            for (i in 0 until size) {
                val key = dis.readUTF()
                val length = dis.readInt()
                // A negative length is rejected here, before any buffer is allocated.
                if (length < 0) {
                    throw IOException("Invalid value size: $length")
                }

                val maxChunkSize = 10 * 1024 * 1024 // 10 MB
                // Example: a length of 25 MB is read as 10, 10 and 5 MB chunks, with the array
                // growing to 10, 20 and 25 MB. A length that is too large fails with EOF once the
                // data runs out, instead of allocating the whole size at once. A zero length keeps
                // EMPTY_BYTES.
                var chunkSize = Math.min(length, maxChunkSize)

                // The array grows chunk by chunk, so a corrupt size does not allocate everything at once
                var value: ByteArray = AudioTags.EMPTY_BYTES
                var offset = 0
                while (offset != length) {
                    val end = offset + chunkSize
                    value = value.copyOf(end)
                    dis.readFully(value, offset, chunkSize)
                    chunkSize = Math.min(length - end, maxChunkSize)
                    offset = end
                }

                map[key] = value
            }
            return CacheSnapshot(map)
        }

        /**
         * Finds the queued item for what the player is showing now. The fallback is used only when
         * the queue is empty.
         */
        @JvmStatic
        fun findCurrentItem(
            player: Player,
            queue: ItemList,
            fallback: PlaybackItem?,
            window: WindowInfo
        ): PlaybackItem? {
            val host = player as AudioPlayer
            val timeline = host.currentTimeline()
            host.verifyThread()
            val timelineSize = host.playbackState.timeline.isEmpty()
            // The period uid's index in the playback-state timeline, or 0 when that timeline is
            // empty.
            val windowIndex = if (timelineSize) 0 else host.playbackState.timeline.indexOf(host.playbackState.periodId.uid)
            val periodIndex = if (timeline.isEmpty()) null else timeline.uidAt(windowIndex)
            // -1 while an ad plays or the timeline is empty. Otherwise it is the ad group after
            // the content position, converted to microseconds and shifted by the window's offset.
            val position = if (host.isPlayingAd() || timeline.isEmpty()) -1 else timeline.periodAt(windowIndex, window, false)
                .adGroupIndexAfter(AudioTags.toMicros(host.contentPosition()) - window.positionOffset)

            // The first matching item in queue order wins.
            for (index in 0 until queue.size) {
                val candidate = queue.get(index) as PlaybackItem
                if (matchesItem(candidate, periodIndex, host.isPlayingAd(), host.currentAdGroupIndex(), host.currentAdIndexInAdGroup(), position)) {
                    return candidate
                }
            }

            if (queue.isEmpty() && fallback != null && matchesItem(fallback, periodIndex, host.isPlayingAd(), host.currentAdGroupIndex(), host.currentAdIndexInAdGroup(), position)) {
                return fallback
            }

            return null
        }

        @JvmStatic
        fun matchesItem(item: PlaybackItem, periodIndex: Any?, isAd: Boolean, adGroupIndex: Int, adIndexInAdGroup: Int, positionMs: Int): Boolean {
            return if (item.uid != periodIndex) false else (isAd && item.adGroupIndex == adGroupIndex && item.adIndexInAdGroup == adIndexInAdGroup) || (!isAd && item.adGroupIndex == -1 && item.nextAdGroupIndex == positionMs)
        }
    }
}
