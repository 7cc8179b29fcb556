/*
 * Bundles several unrelated helpers into one class, where each secondary constructor fixes the
 * type code and decides what primary, secondary and flag hold. For example, they hold a file, log
 * text and an encryption switch for log writing, a callback and crash data for crash-report
 * replies, or a launch repository and a lazy state provider for app-launch recording. Other setups
 * serve connectivity monitoring, result handoff, camera characteristics with range constraints, or
 * a text selection with its crossing state. Each method casts these shared fields to the types its
 * own constructor stored, so it must be called on a matching instance. The companion adds a lazily
 * created singleton and static helpers that filter and resolve dynamic ranges against constraint
 * sets.
 */
package app.core3

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.hardware.camera2.CameraCharacteristics
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.support.v4.media.session.a_2
import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.protobuf.l_2
import app.locale.Core
import app.text.editing.Crossing
import app.text.editing.Selection2
import app.launch.AppLaunchRepository
import app.launch.StageLambda
import app.launch2.AppLaunchStage
import app.launch2.AppLaunchStageDetails
import app.core2.ServiceHelper
import app.support2.CrashAttachments
import app.support2.Lifecycle
import app.support2.RectUtil
import app.logger.SdkLogger
import app.network.RequestCallback
import app.callback.Transformer
import app.diagnostics.FlagProvider
import app.tasks6.ResultAcceptor
import app.tasks6.ResultDispatcher
import app.tasks6.ResultSource
import app.results.ResultHolder
import app.results.ResultValue
import app.results.ScopedCallback
import app.tasks.ResultCallback
import app.tasks.TaskResult
import app.tasks.TaskResultSource
import app.core7.AppLaunchesHandler
import app.core7.Logger2
import app.core7.ResponseLogs
import app.range.FieldOwner
import app.camera.CameraCharacteristics2
import app.constraints.ConstraintSource
import app.constraints.FieldConstraints
import app.trace.DynamicRangeResolver2
import app.location.LocationCache
import app.location.PermissionUtils
import app.providers.ContextProvider
import app.requests.RequestSource
import app.crash.LogUtils
import app.crash.CrashDataHolder
import app.errors.NetworkException
import app.crypto.Encryptor
import apm.core.ServiceLocator
import app.media.SessionStoreLimiter
import app.models.LaunchRecord
import rm.AppStateProvider
import app.database.DatabaseConnector
import app.logging.AppLog
import app.counters.SessionCounters
import app.state.ResultOwner
import app.format.StringBuilders
import com.instabug.library.networkv2.RequestResponse
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap

/**
 * type is fixed at construction and drives both the init branch and toString; because the three
 * untyped fields change meaning with it, a method used on an instance built by another constructor
 * fails at its first cast.
 */
class MultiHelper(val type: Int) : RequestCallback, Transformer, ResultSource, ScopedCallback {
    /**
     * primary, secondary and flag have no single meaning: each constructor assigns them, and the
     * methods meant for that setup read them back through casts.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var flag: Boolean = false

    init {
        // Type 6 gets a WeakHashMap-backed set in primary, so requests drop out once nothing else
        // references them, plus a strong HashSet in secondary. Type 7 leaves both null. Every
        // other type first gets a plain Any() in primary, which secondary constructors then
        // overwrite.
        when (this.type) {
            6 -> {
                val v = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                primary = v
                val hs = HashSet<Any?>()
                this.secondary = hs
            }
            7 -> {
            }
            else -> {
                primary = Any()
            }
        }
    }

    /**
     * Result-handoff setup: the holder feeds accept and getHolder, the dispatcher is used by
     * release, and flag starts true until release clears it.
     */
    constructor(dispatcher: ResultDispatcher, holder: ResultHolder) : this(8) {
        secondary = dispatcher
        flag = true
        primary = holder
    }

    constructor(enabledCheck: ResultOwner, b: Boolean, flagProvider: FlagProvider) : this(1) {
        this.flag = b
        val repository: AppLaunchRepository
        // Locking on the ServiceLocator class makes concurrent constructions share a single
        // AppLaunchRepository instead of each creating its own.
        synchronized(ServiceLocator::class.java) {
            if (ServiceLocator.appLaunchRepository == null) {
                ServiceLocator.appLaunchRepository = AppLaunchRepository()
            }
            repository = ServiceLocator.appLaunchRepository
        }
        primary = repository
        // The state provider is resolved only on first use, inside recordAppLaunch.
        secondary = lazy(StageLambda.configurations)
        lazy(StageLambda.handler)
        // The repository is disabled whenever enabledCheck returns false; a non-Boolean return
        // fails this cast.
        repository.isDisabled = !(enabledCheck.invoke() as Boolean)
    }

    /**
     * Connectivity setup, reached through getInstance. registerNetworkCallback does nothing while
     * the secondary set is empty, and the listener holds this instance.
     */
    constructor(context: Context) : this(0) {
        this.secondary = HashSet<Any?>()
        val managerLoader = ConnectivityManagerLoader(context)
        val contextProvider = ContextProvider(managerLoader)
        val listener = ConnectivityListener(this)
        this.primary = Core(contextProvider, listener)
    }

    /**
     * Crash-report reply setup: onSuccess and onResponse forward to callback, and flag decides
     * whether attachments of the held crash are deleted on error.
     */
    constructor(callback: RequestCallback, crashDataHolder: CrashDataHolder, shouldDeleteAttachments: Boolean) : this(2) {
        this.primary = callback
        this.flag = shouldDeleteAttachments
        this.secondary = crashDataHolder
    }

    /**
     * Log-writer setup used by transform and writeLogToFile: logs is written to file, encrypted
     * first when shouldEncrypt is true.
     */
    constructor(file: File, logs: String?, shouldEncrypt: Boolean) : this(3) {
        this.primary = file
        this.secondary = logs
        this.flag = shouldEncrypt
    }

    constructor(characteristics: CameraCharacteristics2) : this(9) {
        this.primary = characteristics
        val keys = FieldConstraints.from(characteristics)
        this.secondary = keys
        val tagKey = characteristics.get(
            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
        )
        // flag is true only when the capabilities array is present and contains 18; a missing
        // array yields false.
        this.flag = (tagKey as IntArray?)?.contains(18) ?: false
    }

    /**
     * Selection setup: getCrossingState and toString read the handle flag, the selection and info.
     */
    constructor(
        startHandle: Boolean,
        crossed: Selection2,
        info: l_2
    ) : this(4) {
        this.flag = startHandle
        this.primary = crossed
        this.secondary = info
    }

    /**
     * Appends one entry to the primary file and returns early, logging only, when context is null
     * or memory is low.
     */
    @Throws(IOException::class)
    fun writeLogToFile(context: Context?, logs: String?) {
        if (context == null) {
            Log.e("IBG-Core", "Couldn't write logs to disk due to null context")
            return
        } else if (RectUtil.isLowMemory(context)) {
            Log.e("IBG-Core", "Couldn't write logs to disk due to low memory")
            return
        } else {
            // The stream opens in append mode outside the try, so an IOException from opening
            // reaches the caller; transform catches it.
            val fos = FileOutputStream(this.primary as File?, true)
            try {
                var line: String? = logs
                // With encryption on, a null result from Encryptor is reported and nothing is
                // written.
                if (this.flag) {
                    line = Encryptor.encrypt(line)
                }
                if (line == null) {
                    Logger2.reportError(0, "Couldn't write logs to file due to error in encryption", Exception("Error writing logs exception"))
                } else {
                    // Each entry ends with "\n\r"; for example, logs "abc" with encryption off
                    // appends the UTF-8 bytes of "abc" followed by those two characters.
                    fos.write(line.toByteArray(charset("UTF-8")))
                    fos.write("\n\r".toByteArray(charset("UTF-8")))
                }
            } catch (e: Throwable) {
                try {
                    SdkLogger.log("IBG-Core", "Error while attamp to write log disk operator" + e.message)
                    Log.e("IBG-Core", "Couldn't write logs to disk due to " + e.message)
                } finally {
                    fos.close()
                }
                return
            }
            fos.close()
        }
    }

    override fun accept(client: Any?, completion: Any?) {
        val resultAcceptor = client as ResultAcceptor
        val resultCallback = completion as ResultCallback
        val pending: ResultValue?
        val key: Boolean
        // Reading and clearing the holder under the same lock as setHolder and release lets only
        // one caller take a pending value; delivery happens outside the lock.
        synchronized(this) {
            pending = (this.primary as ResultHolder).pending as ResultValue?
            key = this.flag
            val c = this.primary as ResultHolder
            c.result = null
            c.pending = null
        }
        // With nothing pending, the callback gets false and the acceptor is never called.
        if (pending == null) {
            resultCallback.setResult(false)
            return
        }
        resultAcceptor.handleResult(pending, key, resultCallback)
    }

    /**
     * Builds a launch record for "hot", "cold" or "warm" only when that kind is enabled, and
     * inserts it when a current session id exists.
     */
    fun recordAppLaunch(screenName: String?, launchType: String) {
        val repository = this.primary as AppLaunchRepository
        val provider = (this.secondary as Lazy<*>).value as AppStateProvider
        val flagStore = provider.flagStore
        val preferences: SharedPreferences? = provider.preferences

        when (launchType) {
            "hot" -> {
                // A missing preferences object counts as disabled, so hot and cold launches also
                // need the remote preference, the SDK flag and the provider switch all true.
                val hotEnabledByApi = preferences != null && preferences.getBoolean("HOT_LAUNCHES_ENABLED", false)
                if (!(hotEnabledByApi && (flagStore.getFlagOrDefault("HOT_LAUNCHES_SDK_ENABLED") as Boolean) && provider.isEnabled())) {
                    return
                }
            }
            "cold" -> {
                val coldEnabledByApi = preferences != null && preferences.getBoolean("LAUNCHES_ENABLED", false)
                if (!(coldEnabledByApi && (flagStore.getFlagOrDefault("COLD_LAUNCHES_SDK_ENABLED") as Boolean) && provider.isEnabled())) {
                    return
                }
            }
            "warm" -> {
                if (!(provider.isEnabled() && provider.isWarmEnabled())) {
                    return
                }
            }
            else -> {
                // Any other launch type string is ignored.
                return
            }
        }

        // The stage map is copied, so later stage updates do not affect this record.
        val detailsMap = repository.appLaunchStages.toMap()
        var launchRecord: LaunchRecord? = null
        val activityStart = AppLaunchStage.ACTIVITY_START
        val detailsKey = detailsMap[activityStart]
        // No record is built unless the ACTIVITY_START stage has been recorded.
        if (detailsKey != null) {
            launchRecord = LaunchRecord()
            launchRecord.screenName = screenName
            launchRecord.name = launchType
            // Timing spans differ by kind: warm runs from ACTIVITY_CREATION to ACTIVITY_START,
            // cold from APP_CREATION to ACTIVITY_START, and hot uses ACTIVITY_START as both ends.
            when (launchType) {
                "warm" -> {
                    val value1 = detailsMap[AppLaunchStage.ACTIVITY_CREATION] as AppLaunchStageDetails?
                    val value2 = detailsMap[activityStart] as AppLaunchStageDetails?
                    FlagProvider.applyStageTimes(launchRecord, value1, value2)
                    launchRecord.attributes = FlagProvider.buildAttributes(detailsMap, repository)
                }
                "cold" -> {
                    val id = AppLaunchStage.APP_CREATION
                    val value1 = detailsMap[id] as AppLaunchStageDetails?
                    val value2 = detailsMap[activityStart] as AppLaunchStageDetails?
                    FlagProvider.applyStageTimes(launchRecord, value1, value2)
                    val attrs = FlagProvider.buildAttributes(detailsMap, repository)
                    val description = detailsMap[id] as AppLaunchStageDetails?
                    var summary = description?.stageStartTimeStampMicro ?: 0L
                    // Cold launches add the APP_CREATION start timestamp and its duration in
                    // microseconds, both "0" when the stage is missing; for example, a start of
                    // 1000 and an end of 4500 store "1000" and "3500".
                    attrs["ap_on_c_mus_st"] = summary.toString()
                    summary = if (description != null) {
                        description.stageEndTimeMicro - description.stageStartTimeMicro
                    } else {
                        0L
                    }
                    attrs["ap_on_c_mus"] = summary.toString()
                    launchRecord.attributes = attrs
                }
                "hot" -> {
                    val detailsValue = detailsMap[activityStart] as AppLaunchStageDetails?
                    FlagProvider.applyStageTimes(launchRecord, detailsValue, detailsMap[activityStart] as AppLaunchStageDetails?)
                    launchRecord.attributes = FlagProvider.buildHotAttributes(detailsMap, repository)
                }
            }
        }

        // The record is kept on the repository even without a session; insertAppLaunch later
        // clears it.
        if (launchRecord != null) {
            repository.appLaunch = launchRecord
            val sessionProvider = ServiceLocator.getSessionProvider() as SessionStoreLimiter
            val sessionRecord = sessionProvider.getCurrentSession()
            val sessionId = sessionRecord?.id
            if (sessionId != null) {
                insertAppLaunch(sessionId, launchRecord)
            }
        }
    }

    /**
     * Writes one app_launch row and one app_launch_attributes row per attribute, each linked
     * through the parent row id.
     */
    fun insertAppLaunch(sessionId: String, record: LaunchRecord?) {
        val locator = ServiceLocator.getAppLaunchesHandler() as AppLaunchesHandler
        val handler = locator.serviceHelper as ServiceHelper
        var rowId: Long
        // Without a database connector or a record, nothing is written and rowId stays -1.
        if (handler.databaseConnector as DatabaseConnector? != null && record != null) {
            AppLog.log("inserting app launch")
            val db = (handler.databaseConnector as DatabaseConnector).openDatabase()
            val cv = ContentValues()
            cv.put("session_id", sessionId)
            val recordName = record.name
            if (recordName != null) {
                cv.put("name", recordName)
            }
            val screenName = record.screenName
            if (screenName != null) {
                cv.put("screen_name", screenName)
            }
            cv.put("start_time", record.startTime)
            cv.put("duration", record.duration)
            rowId = db.insert("app_launch", cv)
            val attrs = record.attributes
            if (attrs != null) {
                for ((key, value) in attrs) {
                    val attrCv = ContentValues()
                    attrCv.put("app_launch_id", rowId)
                    attrCv.put("attribute_key", key as String?)
                    attrCv.put("attribute_value", value as String?)
                    db.insert("app_launch_attributes", attrCv)
                }
            }
            synchronized(db) {}
            AppLog.log("inserting app launch done with id $rowId")
        } else {
            rowId = -1L
        }
        val sessionCounters = locator.sessionCounters as SessionCounters?
        if (sessionCounters != null && rowId != -1L) {
            val databaseConnector = ServiceLocator.getDatabaseConnector()
            if (databaseConnector != null) {
                synchronized(sessionCounters.lock) {
                    val session = databaseConnector.openDatabase()
                    SessionCounters.prepareSession(session, sessionId)
                    sessionCounters.increment(session, sessionId, "app_launch_total_count", 1)
                    synchronized(session) {}
                }
            }
        }
        // The handler is notified in every case, including rowId -1, and the pending launch on the
        // repository is then cleared.
        locator.onAppLaunchInserted(sessionId, record, rowId)
        val appLaunchRepository = this.primary as AppLaunchRepository
        appLaunchRepository.appLaunch = null
    }

    /**
     * Swapping in a different holder wipes the old one's result and pending value so they cannot
     * be delivered later; passing the same holder does nothing.
     */
    @Synchronized
    override fun setHolder(holder: ResultHolder) {
        val old = this.primary as ResultHolder
        if (old !== holder) {
            old.result = null
            old.pending = null
            this.primary = holder
        }
    }

    /**
     * A null request counts as removed.
     */
    fun removeRequest(request: RequestSource?): Boolean {
        if (request == null) {
            return true
        }
        // Both sets are always checked, so a request is cleared once if it was in either; for
        // example, one present only in the weak set returns true and is cleared.
        val remall = (this.primary as MutableSet<Any?>).remove(request)
        val remcur = (this.secondary as HashSet<Any?>).remove(request)
        val removed = remcur || remall
        if (removed) {
            request.clear()
        }
        return removed
    }

    override fun onSuccess(`object`: Any?) {
        // The argument is an error: a NetworkException is forwarded untouched, and any other error
        // is logged first, with the crash's attachments deleted when flag is set.
        val throwable = `object` as Throwable
        val callback = this.primary as RequestCallback
        if (throwable is NetworkException) {
            callback.onSuccess(throwable)
            return
        }
        LogUtils.reportError("Reporting crash got error: " + throwable.message, "IBG-CR", throwable)
        SdkLogger.logError("CrashesService", "reportingCrashRequest got error: ", throwable)
        a_2.z(throwable, StringBuilder("Reporting crash got error: "), throwable, 0)
        if (this.flag) {
            val dataHolder = this.secondary as CrashDataHolder
            CrashAttachments.deleteAll(dataHolder.crash.attachments as ArrayList<*>)
        }
        callback.onSuccess(throwable)
    }

    /**
     * The cache is created on first call and reused afterwards.
     */
    fun getCache(): LocationCache {
        if (this.secondary as LocationCache? == null) {
            this.secondary = LocationCache(this)
        }
        return this.secondary as LocationCache
    }

    /**
     * The selection's b and c are compared: b < c gives NOT_CROSSED, b > c gives CROSSED and equal
     * values give COLLAPSED; for example, b=5 and c=2 gives CROSSED.
     */
    fun getCrossingState(): Crossing {
        val crossState = this.secondary as l_2
        val start = crossState.b
        val end = crossState.c
        if (start < end) {
            return Crossing.NOT_CROSSED
        } else if (start > end) {
            return Crossing.CROSSED
        } else {
            return Crossing.COLLAPSED
        }
    }

    /**
     * primary is read as a Context, and the geocoder always uses the English locale.
     */
    fun createGeocoder(): Geocoder {
        val context = this.primary as Context?
        return Geocoder(context, Locale.ENGLISH)
    }

    fun findMostRecentLocation(): Location? {
        val context = this.primary as Context?
        val enabled = this.flag
        var location: Location? = null
        // Locations are searched only when flag is set and either the coarse or the fine location
        // permission is held.
        if (enabled && (PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                    || PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))) {
            val locationManager = context!!.getSystemService("location") as LocationManager?
            if (locationManager != null) {
                var providers: List<String>? = null
                // If the enabled providers cannot be listed, the method falls through and returns
                // null.
                try {
                    providers = locationManager.getProviders(true)
                } catch (e: Exception) {
                }

                if (providers != null) {
                    val locations = ArrayList<Location>()
                    // A provider that throws or has no last fix is skipped instead of aborting the
                    // search.
                    for (provider in providers) {
                        var latest: Location?
                        try {
                            latest = locationManager.getLastKnownLocation(provider)
                        } catch (se: SecurityException) {
                            Log.w("gd.q", "Failed to get most recent location")
                            latest = null
                        } catch (e: Exception) {
                            Log.w("gd.q", "Failed to get most recent location")
                            latest = null
                        }
                        if (latest != null) {
                            locations.add(latest)
                        }
                    }
                    // The fix with the largest time wins, and ties keep the first one seen; for
                    // example, times 100 and 250 select the 250 fix, and no fixes return null.
                    var bestTime: Long = -1
                    for (l in locations) {
                        if (l.time > bestTime) {
                            bestTime = l.time
                            location = l
                        }
                    }
                    return location
                }
            }
        }
        return null
    }

    /**
     * Logs the response code and body, then passes the body's "id" string to callback.onResponse.
     */
    override fun onResponse(`object`: Any?) {
        val requestResponse = `object` as RequestResponse
        val callback = this.primary as RequestCallback
        SdkLogger.logInfo(
            "IBG-CR",
            ResponseLogs.appendResponseCode(
                requestResponse,
                StringBuilder("reportingCrashRequest Succeeded, Response code: "),
                "IBG-CR",
                "reportingCrashRequest Succeeded, Response body: "
            ).append(requestResponse.responseBody).toString()
        )
        // A null body, invalid JSON or a missing "id" key is passed to callback.onSuccess as a
        // JSONException.
        try {
            if (requestResponse.responseBody != null) {
                callback.onResponse(JSONObject(requestResponse.responseBody as String).getString("id"))
                return
            }
            callback.onSuccess(JSONException("requestResponse.getResponseBody() returned null"))
            return
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onSuccess(e)
            return
        }
    }

    fun registerNetworkCallback() {
        // Registration runs only while flag shows no callback is registered and secondary is
        // non-empty.
        if (!this.flag && !(this.secondary as HashSet<*>).isEmpty()) {
            val core = this.primary as Core
            val supplier = core.connectivitySupplier as ContextProvider
            val activeNetwork: Network? = (supplier.get() as ConnectivityManager).activeNetwork
            var registered = false
            // The connection state is taken from the active network before registering, so it is
            // correct before the first callback arrives.
            core.isConnected = activeNetwork != null
            try {
                (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(core.networkCallback as NetworkStateCallback)
                registered = true
            } catch (e: RuntimeException) {
                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e)
                }
            }
            // flag records whether registration succeeded, so a failed attempt is retried on the
            // next call.
            this.flag = registered
        }
    }

    /**
     * Uses the input as the Context for writing the log text to the file, logs an IOException
     * instead of throwing it, and returns the file's Uri whether or not the write succeeded.
     */
    override fun transform(input: Any?): Any? {
        val context = input as Context?
        try {
            writeLogToFile(context, this.secondary as String?)
        } catch (e: IOException) {
            Log.e("IBG-Core", "Error while writing logsto disk: ", e)
        }
        return Uri.fromFile(this.primary as File?)
    }

    override fun toString(): String {
        when (this.type) {
            4 -> {
                // Type 4 prints the handle flag, the computed crossing state and info.
                return "SingleSelectionLayout(isStartHandle=" + this.flag + ", crossed=" + this.getCrossingState() +
                        ", info=\n\t" + (this.secondary as l_2?) + ")"
            }
            6 -> {
                // Type 6 reports the size of the weak request set and flag as isPaused.
                return StringBuilders.finish(
                    StringBuilder().append(super.toString()).append("{numRequests=")
                        .append((this.primary as Set<*>).size).append(", isPaused="),
                    this.flag,
                    "}"
                )
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * primary is the lock, so it must be non-null; the deque is created on the first enqueue.
     */
    fun enqueue(task: TaskResultSource) {
        synchronized(this.primary!!) {
            if (this.secondary as ArrayDeque<*>? == null) {
                this.secondary = ArrayDeque<Any?>()
            }
            (this.secondary as ArrayDeque<Any?>).add(task)
        }
    }

    fun drainQueue(result: TaskResult) {
        synchronized(this.primary!!) {
            // Returns at once when nothing was ever queued or when another call is already
            // draining, which flag marks.
            if (this.secondary as ArrayDeque<*>? == null || this.flag) {
                return
            }
            this.flag = true
        }

        while (true) {
            // Each task is taken under the lock but run outside it, so tasks queued during a drain
            // still run in this loop; flag resets once the deque is empty.
            val task = synchronized(this.primary!!) {
                val next = (this.secondary as ArrayDeque<*>).poll() as TaskResultSource?
                if (next == null) {
                    this.flag = false
                    return
                }
                next
            }
            task.onComplete(result)
        }
    }

    @Synchronized
    override fun getHolder(): ResultHolder {
        return this.primary as ResultHolder
    }

    /**
     * Clears flag and reads the pending value under the lock, then dispatches it, if any, outside
     * the lock with the code 2441.
     */
    override fun release() {
        val resultValue: ResultValue?
        synchronized(this) {
            this.flag = false
            resultValue = (this.primary as ResultHolder).pending as ResultValue?
        }
        if (resultValue != null) {
            (this.secondary as ResultDispatcher).dispatch(resultValue, 2441)
        }
    }

    companion object {
        /**
         * Volatile so the double-checked lookup in getInstance sees a fully built instance.
         */
        @Volatile
        @JvmField
        var instance: MultiHelper? = null
        const val DEFAULT_FLAGS: Int = 0

        @JvmStatic
        fun isWithinConstraints(
            dynamicRange: FieldOwner,
            candidate: FieldOwner,
            constraints: HashSet<*>,
        ): Boolean {
            // A candidate missing from the constraint set is logged and rejected before
            // compatibility is checked.
            if (!constraints.contains(candidate)) {
                DynamicRangeResolver2.debug(
                    "DynamicRangeResolver",
                    (("Candidate Dynamic range is not within constraints.\n" +
                            "Dynamic range to resolve:\n  ") + dynamicRange) +
                            "\nCandidate dynamic range:\n  " + candidate
                )
                return false
            }
            return isCompatibleRange(
                dynamicRange,
                candidate
            )
        }

        @JvmStatic
        fun isCompatibleRange(dynamicRange: FieldOwner, candidate: FieldOwner): Boolean {
            val fullySpecified = candidate.isFullySpecified()
            val candidateBitDepth = candidate.bitDepth
            // The candidate must be fully specified, or checkState fails.
            Lifecycle.checkState(
                "Fully specified range is not actually fully specified.",
                fullySpecified
            )
            val base = dynamicRange.bitDepth
            // Bit depth rules: a base of 2 rejects only candidates of depth 1, a base of 0 accepts
            // any depth, and any other base must match exactly; for example, base 2 accepts 3,
            // while base 3 rejects 4.
            if (base == 2 && candidateBitDepth == 1) {
                return false
            } else if (base != 2 && base != 0 && base != candidateBitDepth) {
                return false
            }

            val encoding = dynamicRange.encoding
            // An encoding of 0 matches any candidate encoding, and any other value must be equal.
            if (encoding != 0 && encoding != candidate.encoding) {
                return false
            }

            return true
        }

        @JvmStatic
        fun resolveCandidate(
            dynamicRange: FieldOwner,
            fullySpecifiedCandidates: LinkedHashSet<FieldOwner>,
            constraints: HashSet<*>,
        ): FieldOwner? {
            // A requested bit depth of 1 never resolves.
            if (dynamicRange.bitDepth == 1) {
                return null
            }

            // Candidates are tried in the set's insertion order, and the first one that is not
            // depth 1 and passes isWithinConstraints wins; a null candidate fails checkNotNull.
            for (candidate in fullySpecifiedCandidates) {
                Lifecycle.checkNotNull(candidate, "Fully specified DynamicRange cannot be null.")
                val bitDepth = candidate.bitDepth
                val fullySpecified = candidate.isFullySpecified()
                Lifecycle.checkState(
                    "Fully specified DynamicRange must have fully defined encoding.",
                    fullySpecified
                )

                if (bitDepth == 1) {
                    continue
                }

                if (!isWithinConstraints(
                        dynamicRange,
                        candidate,
                        constraints
                    )
                ) {
                    continue
                }
                return candidate
            }
            return null
        }

        /**
         * Checks twice so that only one instance is created under contention; it is built from the
         * application context rather than the caller's context.
         */
        @JvmStatic
        fun getInstance(context: Context): MultiHelper =
            instance ?: synchronized(MultiHelper::class.java) {
                instance ?: MultiHelper(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun applyConstraints(
            constraints: HashSet<Any?>,
            dynamicRange: FieldOwner,
            otherConstraints: FieldConstraints,
        ) {
            // The set must be non-empty on entry.
            Lifecycle.checkState("Cannot update already-empty constraints.", !constraints.isEmpty())
            val constraintsForRange: Set<*> =
                (otherConstraints.source as ConstraintSource).constraintsFor(dynamicRange)
            // A range with no constraints of its own leaves the set unchanged.
            if (!constraintsForRange.isEmpty()) {
                val oldConstraints = HashSet(constraints)
                // The set is narrowed in place to the intersection; for example, {A, B} with {B,
                // C} becomes {B}.
                constraints.retainAll(constraintsForRange)

                // An empty intersection, such as {A} with {C}, throws IllegalArgumentException and
                // leaves the set empty; the copy taken earlier only feeds the message.
                if (constraints.isEmpty()) {
                    val combinedString = TextUtils.join("\n  ", constraintsForRange)
                    val oldString = TextUtils.join("\n  ", oldConstraints)
                    throw IllegalArgumentException(
                        "Constraints of dynamic range cannot be combined with existing " +
                                "constraints.\nDynamic range:\n  " +
                                dynamicRange +
                                "\nConstraints:\n  " +
                                combinedString +
                                "\nExisting constraints:\n  " +
                                oldString
                    )
                }
            }
        }
    }
}
