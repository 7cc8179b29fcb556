// Library-internal kinds of the merged class BugTaskHandler, moved out of BugTaskHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.bugreport2

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.IBinder
import android.os.Messenger
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.Surface
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.lifecycle.w0_2
import analytics.AnalyticsClient
import api.ErrorResponses
import api.Tracker
import apmdb.NetworkLogStore
import apmlog.ApmLogger
import apmmodel.NetworkLog
import attachments.AttachmentType
import camlog.CameraLog
import capture.CaptureCallback
import capture.CaptureTracker
import checks.Checks
import collection.SimpleMap
import com.instabug.bug.internal.video.ScreenRecordingService
import com.instabug.bug.o_2
import com.instabug.bug.view.reporting.ReportingContainerActivity
import com.torlarel.app.model.RedeemPointsRewardData
import common.Dependency
import common.ErrorReporter
import common.Setup
import common.TargetNames
import core.Alerts
import core.AppData
import app.config4.TransitionStyle
import coroutines.Launcher
import dbmanager.DatabaseManager
import dialogs.BottomSheet
import recorder.ErrorCallback
import events.EventHub
import flow.ValueCollector
import flow.ValueFlow
import futures.FutureResultCallback
import holders.OutputHolder
import ipc.MessengerCompatBinder
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import listeners.HandlerListener
import apm.core.ServiceLocator
import locks.KeyLock
import logging.IbgLog
import mapping.Mapper
import mapping.MappingCollector
import navigation.ScreenHost
import app.types.ApiCall
import network.ApiCallback
import network.ApiResponse
import network.CallbackExecutorCall
import processing.OutputReceiver
import processing.OutputTarget
import processing.ProcessedOutput
import quirks.QuirkLookup
import recordingevents.RecordingEvent
import refs.ReferenceList
import rewards.RedeemTask
import rewards.RewardsScreen
import screen.ScreenState
import source.SourceFlow
import state.States
import state.ValueState
import storage.DequeHolder
import supportflow.SupportDoneListener

// BugTaskHandler.kt, first-commit lines 169-193:
     * Each listed kind builds its own slot contents. Any other kind gets a CaptureTracker and
     * registers this instance with the EventHub singleton.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // The DataOutputStream in primary writes into the buffer in secondary, which starts at
            // 512 bytes and grows as needed.
            2 -> { val stream = ByteArrayOutputStream(512); secondary = stream; primary = DataOutputStream(stream) }
            8 -> { secondary = AtomicReference<Any>(); primary = SimpleMap<Any, Any>(0) }
            11 -> {
                // Either quirk may be absent for the device. The casts are to nullable types, so
                // absence is kept as null.
                secondary = QuirkLookup.quirks.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java) as ImageCaptureFailedForSpecificCombinationQuirk?
                primary = QuirkLookup.quirks.get(PreviewGreenTintQuirk::class.java) as PreviewGreenTintQuirk?
            }
            // The per-key lock map goes in secondary and the pool of spare locks in primary;
            // releaseLock reads both.
            19 -> { secondary = HashMap<Any, Any>(); primary = DequeHolder(27) }
            21 -> { secondary = ReferenceList(arrayOfNulls<Reference<*>>(16)); primary = ReferenceQueue<Any>() }
            else -> { primary = CaptureTracker(); EventHub.getInstance().subscribe(HandlerListener(this, 18)) }
        }
    }

    /**

// BugTaskHandler.kt, first-commit lines 200-240:
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        // Exactly one slot is set: secondary for a platform Messenger, primary for the compat
        // binder.
        this.kind = 9
        val interfaceDescriptor = binder.interfaceDescriptor
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            this.secondary = Messenger(binder)
            this.primary = null
        } else {
            // Any other descriptor is rejected with RemoteException, so a kind-9 handler always
            // holds one of the two wrappers.
            if (!Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $interfaceDescriptor")
                throw RemoteException()
            }
            this.primary = MessengerCompatBinder(binder)
            this.secondary = null
        }
    }

    constructor(store: NetworkLogStore) {
        this.kind = 7
        this.primary = ServiceLocator.getApmLogger()
        this.secondary = store
    }

    constructor(dependency: Dependency) {
        this.kind = 15
        this.primary = Tracker(0)
        this.secondary = dependency
        // Setup.init() runs on every construction of this kind.
        Setup.init()
    }

    constructor(host: ScreenHost, state: ScreenState) {
        this.kind = 20
        this.secondary = host
        this.primary = States.create(state)
    }


// BugTaskHandler.kt, first-commit lines 295-297 (onResponse's other kinds: Retrofit's executor callback call):
            else -> {
                (this.primary as CallbackExecutorCall).callbackExecutor.execute(androidx.fragment.app.e_2(this, this.secondary as ApiCallback, response, 9))
            }

// BugTaskHandler.kt, first-commit lines 315-317 (onDispatchError's other kinds, the same):
            else -> {
                (this.primary as CallbackExecutorCall).callbackExecutor.execute(androidx.fragment.app.e_2(this, this.secondary as ApiCallback, th, 10))
            }

// BugTaskHandler.kt, first-commit lines 320-344:

    /**
     * Maps the row the cursor is positioned on.
     */
    fun readNetworkLog(cursor: Cursor): NetworkLog {
        val networkLog = NetworkLog()
        networkLog.id = cursor.getInt(cursor.getColumnIndex("log_id"))
        networkLog.method = cursor.getString(cursor.getColumnIndex("method"))
        networkLog.carrier = cursor.getString(cursor.getColumnIndex("carrier"))
        networkLog.errorMessage = cursor.getString(cursor.getColumnIndex("error_message"))
        networkLog.radio = cursor.getString(cursor.getColumnIndex("radio"))
        networkLog.requestBodySize = cursor.getInt(cursor.getColumnIndex("request_body_size"))
        networkLog.requestContentType = cursor.getString(cursor.getColumnIndex("request_content_type"))
        networkLog.requestHeaders = cursor.getString(cursor.getColumnIndex("request_headers"))
        networkLog.responseBodySize = cursor.getInt(cursor.getColumnIndex("response_body_size"))
        networkLog.responseCode = cursor.getInt(cursor.getColumnIndex("response_code"))
        networkLog.clientSideErrorCode = cursor.getInt(cursor.getColumnIndex("client_side_error_code"))
        networkLog.responseContentType = cursor.getString(cursor.getColumnIndex("response_content_type"))
        networkLog.responseHeaders = cursor.getString(cursor.getColumnIndex("response_headers"))
        networkLog.startTime = cursor.getLong(cursor.getColumnIndex("start_time"))
        // The stored duration can only raise totalDuration, never lower a value the NetworkLog
        // already holds.
        val duration = cursor.getInt(cursor.getColumnIndex("duration")).toLong()
        if (duration > networkLog.totalDuration) {
            networkLog.totalDuration = duration

// BugTaskHandler.kt, first-commit lines 346-641:
        networkLog.url = cursor.getString(cursor.getColumnIndex("url"))
        // Booleans are stored as integers, and only 1 counts as true.
        networkLog.executedInBackground = cursor.getInt(cursor.getColumnIndex("executed_on_background")) == 1
        networkLog.userModified = cursor.getInt(cursor.getColumnIndex("user_modified")) == 1
        networkLog.graphQlQueryName = cursor.getString(cursor.getColumnIndex("graph_ql_query_name"))
        networkLog.grpcMethodName = cursor.getString(cursor.getColumnIndex("grpc_method_name"))
        networkLog.serverSideErrorMessage = cursor.getString(cursor.getColumnIndex("server_side_error_message"))
        networkLog.latencySpans = cursor.getString(cursor.getColumnIndex("network_latency_spans"))
        // The external trace columns are optional: a missing column, SQL NULL or a stored 0 all
        // read back as null.
        val columnIndex = cursor.getColumnIndex("external_trace_id")
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            networkLog.externalTraceId = null
        } else {
            val traceId = cursor.getLong(columnIndex)
            networkLog.updateExternalTraceId(if (traceId == 0L) null else traceId)
        }
        val columnIndex2 = cursor.getColumnIndex("external_trace_start_time_millis")
        if (columnIndex2 == -1 || cursor.isNull(columnIndex2)) {
            networkLog.externalTraceStartTimeMillis = null
        } else {
            val startTime = cursor.getLong(columnIndex2)
            networkLog.externalTraceStartTimeMillis = if (startTime == 0L) null else startTime
        }
        // The w3c columns use getColumnIndexOrThrow, so a cursor without them fails with
        // IllegalArgumentException. Here any non-zero value counts as true, unlike the flags
        // above, which require exactly 1.
        val columnIndex3 = cursor.getColumnIndexOrThrow("is_w3c_trace_id_captured")
        if (cursor.isNull(columnIndex3)) {
            networkLog.w3cTraceIdCaptured = null
        } else {
            networkLog.w3cTraceIdCaptured = cursor.getInt(columnIndex3) != 0
        }
        val columnIndex4 = cursor.getColumnIndexOrThrow("w3c_trace_id_pid")
        networkLog.w3cTraceIdPid = if (cursor.isNull(columnIndex4)) null else cursor.getLong(columnIndex4)
        val columnIndex5 = cursor.getColumnIndexOrThrow("w3c_trace_id_timestamp")
        networkLog.w3cTraceIdTimestamp = if (cursor.isNull(columnIndex5)) null else cursor.getLong(columnIndex5)
        val columnIndex6 = cursor.getColumnIndexOrThrow("generated_w3c_trace_id")
        networkLog.generatedW3cTraceId = if (cursor.isNull(columnIndex6)) null else cursor.getString(columnIndex6)
        val columnIndex7 = cursor.getColumnIndexOrThrow("captured_w3c_trace_id")
        networkLog.capturedW3cTraceId = if (cursor.isNull(columnIndex7)) null else cursor.getString(columnIndex7)
        // Attributes live in a separate table keyed by trace_id, which is this log's id.
        val queryString = "select* from apm_network_traces_attributes where trace_id = ${networkLog.id}"
        // hasDatabaseManager casts secondary to NetworkLogStore, so this path needs a handler
        // built from a store.
        val databaseManager = hasDatabaseManager()
        if (databaseManager != null) {
            val database = databaseManager.openDatabase()
            var attributesCursor: Cursor? = null
            try {
                attributesCursor = database.rawQuery(queryString, null)
                if (attributesCursor != null) {
                    // The map stays null when the trace has no attribute rows, so attributes is
                    // null rather than empty.
                    var map: SimpleMap<String, String>? = null
                    while (attributesCursor.moveToNext()) {
                        if (map == null) {
                            map = SimpleMap(0)
                        }
                        map.put(
                            attributesCursor.getString(attributesCursor.getColumnIndex("attribute_key")),
                            attributesCursor.getString(attributesCursor.getColumnIndex("attribute_value"))
                        )
                    }
                    networkLog.attributes = map
                }
            } catch (e: Throwable) {
                // On failure this logs through primary (an ApmLogger, so kind 7) and reports the
                // error. It then returns the log without attributes, and the finally block closes
                // the cursor even if logging throws.
                try {
                    (primary as ApmLogger).logError("Failed to read attributes of a trace", e)
                    ErrorReporter.report(0, "DB execution a sql failed: " + e.message, e)
                } finally {
                    attributesCursor?.close()
                }
                return networkLog
            }
            attributesCursor?.close()
        }
        return networkLog
    }

    /**
     * Requires a SourceFlow in secondary and a Mapper in primary.
     */
    override suspend fun collect(collector: ValueCollector) {
        (this.secondary as SourceFlow).collect(MappingCollector(collector, this.primary as Mapper, 0))
    }

    override fun onError(th: Throwable) {
        // Only events of type 1 stop the recorder, and the recorder may be null.
        if ((this.secondary as RecordingEvent).type == 1) {
            val recorder = (this.primary as ScreenRecordingService).c
            recorder?.stop()
        }
    }

    /**
     * Keeps only the newest limit rows by log_id. For example, limit 100 with 150 rows deletes the
     * 50 lowest ids, and limit 0 deletes every row. SQLite treats a negative LIMIT as no limit, so
     * a negative value deletes nothing.
     */
    fun trimNetworkLogs(limit: Long) {
        val databaseManager = hasDatabaseManager()
        if (databaseManager != null) {
            val raw = "delete from apm_network_log where log_id not in ( select log_id from apm_network_log order by log_id desc limit $limit )"
            val readableDatabase = databaseManager.openDatabase()
            readableDatabase.execute(raw)
            synchronized(readableDatabase) {}
        }
    }

    /**
     * Synchronized together with onUriReady, so the two capture callbacks on one instance never
     * interleave.
     */
    @Synchronized
    override fun onCaptureSkipped() {
        (primary as CaptureTracker).finish()
        // The context is held weakly. If it has been collected, no activity starts, but the
        // tracker is still finished.
        val ref = secondary as WeakReference<Context>?
        val ctx = ref?.get()
        if (ctx != null) {
            val intent = Intent(ctx, ReportingContainerActivity::class.java)
            intent.putExtra("com.instabug.library.process", 167)
            intent.addFlags(65536)
            intent.addFlags(268435456)
            // Sends an explicit null screenshot_uri, whereas onUriReady passes the captured uri.
            intent.putExtra("screenshot_uri", null as Parcelable?)
            ctx.startActivity(intent)
        }
    }

    /**
     * Valid only for kind 20, whose primary holds the state created in the constructor.
     */
    fun currentState(): ScreenState? {
        return (primary as ValueState).value as ScreenState?
    }

    /**
     * The redeeming flag is raised before the redeem task is launched.
     */
    override fun onConfirm() {
        val viewModel = (secondary as RewardsScreen).viewModel
        val reward = primary as RedeemPointsRewardData
        val id = reward.id
        val redeemPrompt = reward.redeemPrompt
        viewModel.redeeming.j(true)
        Launcher.launch(w0_2.i(viewModel), null, null, RedeemTask(viewModel, id, redeemPrompt, null), 3)
    }

    /**
     * Returns the manager or null; the cast throws when secondary is null or not a
     * NetworkLogStore.
     */
    fun hasDatabaseManager(): DatabaseManager? {
        // Fails fast when no store was supplied
        this.secondary as NetworkLogStore
        val databaseManager = ServiceLocator.getDatabaseManager()
        if (databaseManager == null) {
            IbgLog.error("IBG-APM", "error while getting the database manager database is null")
        }
        return databaseManager
    }

    /**
     * Copies five values from the source client in secondary into the key-value tables of the
     * client in primary. opt_out is stored as 1 or 0.
     */
    fun writeStoreValues(database: SQLiteDatabase) {
        val client = primary as AnalyticsClient
        val dbHelper = client.dbHelper
        val source = secondary as AnalyticsClient
        dbHelper.putValue(database, "store", "device_id", source.deviceId)
        client.dbHelper.putValue(database, "store", "user_id", source.userId)
        client.dbHelper.putValue(database, "long_store", "opt_out", if (source.optOut) 1L else 0L)
        client.dbHelper.putValue(database, "long_store", "previous_session_id", source.previousSessionId)
        client.dbHelper.putValue(database, "long_store", "last_event_time", source.lastEventTime)
    }

    @Synchronized
    override fun onUriReady(uri: Uri?) {
        IbgLog.verbose("IBG-BR", "Extra screenshot captured, Uri: $uri")
        (primary as CaptureTracker).finish()
        // The current bug may have been released during capture; in that case the uri is only
        // logged and no activity starts.
        val bug = o_2.e().a_3
        if (bug != null) {
            bug.addAttachment(uri, AttachmentType.EXTRA_IMAGE, false)
            val ref = this.secondary as WeakReference<Context>?
            val ctx = ref?.get()
            if (ctx != null) {
                IbgLog.debug("IBG-BR", "starting feedback activity")
                val intent = Intent(ctx, ReportingContainerActivity::class.java)
                intent.putExtra("com.instabug.library.process", 167)
                intent.addFlags(65536)
                intent.addFlags(268435456)
                intent.putExtra("screenshot_uri", uri)
                ctx.startActivity(intent)
            }
        } else {
            IbgLog.warn("IBG-BR", "Bug has been released")
        }
    }

    /**
     * Decrements the key's waiter count under this monitor. When the count reaches zero, the entry
     * is removed from the map and offered back to the pool. The key's own lock is unlocked only
     * after this monitor has been left.
     */
    fun releaseLock(safeKey: String) {
        val keyLock = synchronized(this) {
            val entry = (secondary as HashMap<String, KeyLock>)[safeKey]
            // A key with no entry fails here, so every release must pair with an earlier acquire
            // of the same key.
            Checks.checkNotNull(entry, "Argument must not be null")
            val i = entry!!.interestedThreads
            // A count below 1 means more releases than acquires for this key.
            if (i < 1) throw IllegalStateException("Cannot release a lock that is not held, safeKey: $safeKey, interestedThreads: ${entry.interestedThreads}")
            entry.interestedThreads = i - 1
            if (entry.interestedThreads == 0) {
                val remove = (secondary as HashMap<String, KeyLock>).remove(safeKey)
                if (remove!! != entry) throw IllegalStateException("Removed the wrong lock, expected to remove: $entry, but actually removed: $remove, safeKey: $safeKey")
                val pool = primary as DequeHolder
                // The pool deque has its own monitor, taken while this instance's monitor is still
                // held.
                synchronized(pool.deque as ArrayDeque<*>) {
                    // Keep at most 10 spare locks for reuse
                    if ((pool.deque as ArrayDeque<*>).size < 10) {
                        (pool.deque as ArrayDeque<KeyLock>).offer(remove)
                    }
                }
            }
            entry
        }
        keyLock.lock.unlock()
    }

    /**
     * Only kind 14 tolerates a failed future; any other kind rethrows it as IllegalStateException.
     */
    override fun onFailure(th: Throwable) {
        if (this.kind == 14) {
            val target = (this.secondary as OutputTarget).target
            // A cancellation for target 2 is logged at debug level only. Every other failure is a
            // warning that names the target.
            if (target == 2 && th is CancellationException) {
                CameraLog.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
            } else {
                CameraLog.warn("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ${TargetNames.describe(target)}", th)
            }
            return
        }
        throw IllegalStateException("Future should never fail. Did it get completed by GC?", th)
    }

    /**
     * Kind 14 hands the result to the receiver. Other kinds release the Surface before the
     * SurfaceTexture.
     */
    override fun onSuccess(result: Any?) {
        if (this.kind == 14) {
            val output = result as ProcessedOutput
            ((this.primary as OutputHolder).receiver as OutputReceiver).accept(output)
        } else {
            (this.secondary as Surface).release()
            (this.primary as SurfaceTexture).release()
        }
    }

    companion object {
        @JvmField
        var instance: BugTaskHandler? = null

        @JvmStatic
        fun hasBugsTable(): Boolean {
            // Returns true only if the query yields a row. A null cursor or an empty result gives
            // false, and any exception is logged, reported and also gives false.
            val readableDatabase = DatabaseManager.getInstance().openDatabase()
            val tableExists = try {
                readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name = 'bugs_table'", null)
                    ?.use { cursor ->
                        cursor.moveToFirst()
                    }
            } catch (e: Exception) {
                IbgLog.error("IBG-BR", "can't check if plain Bugs Table exists", e)
                ErrorReporter.report(0, "can't check if plain Bugs Table exists due to: ${e.message}", e)
                return false
            }
            return tableExists == true
        }
    }
}
