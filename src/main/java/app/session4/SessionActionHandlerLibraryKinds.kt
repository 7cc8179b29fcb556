// Library-internal kinds and members of the merged class SessionActionHandler, moved out of SessionActionHandler.kt
// verbatim, in their original order: retrofit's future call adapter (the answers' else kinds), the feedback SDK's
// reporting screen, screenshot capture, database reset and session-replay cleanup, CameraX's feature-group
// resolver and capture options, the credentials provider lookup, the measurement service's deep-link store, Glide's
// resource loader, a keyboard helper, latches and futures, and kind 6 (a list's refresh indicator on
// RefreshingFragment, which the tree lacks). The served libraries run their own code; no caller in the build
// constructs these kinds. The class header (156-171) is copied for the interfaces these members implement;
// SessionActionHandler.kt keeps the car-wash scanner's answer, kind 7. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.session4

// SessionActionHandler.kt, first-commit lines 2-69:

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.p0_2

import app.types.ApiCall
import apiclient.ApiCallback
import apiclient.ApiResponse
import apiclient.CallFuture
import apiclient.CaptureCallbackHolder

import apierrors.HttpException

import attachments.AttachmentType

import camera2options.CaptureOptions

import cameraconfig.CameraInfoInternal
import cameraconfig.MutableConfig
import cameraconfig.MutableOptionsBundle
import cameraconfig.OptionPriority

import cameraerrors.CameraAccessError

import cameralog.CameraLog

import camerautil.ConfigBuilder
import camerautil.ListFuture

import screenshot.ScreenshotCallback

import capturestate.CaptureManager
import capturestate.CaptureState

import carwash.CarWashCodeSheet

import checks.Checks
import checks.FeatureGroupValidator

import clients.ApiClient

import collectionsupport.PreferenceMap

import collectionutil.CollectionUtils
import collectionutil.ListUtils
import collectionutil.MapUtils

import com.instabug.bug.o_2
import com.instabug.bug.view.reporting.ReportingContainerActivity
import com.instabug.survey.d_2
// SessionActionHandler.kt, first-commit lines 71-72:
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RefreshingFragment
// SessionActionHandler.kt, first-commit lines 75-264:

import coredata.CoreCache

import credentials.ContextHolder
import credentials.CredentialOption
import credentials.CredentialProvider
import credentials.FrameworkCredentialProvider
import credentials.GetCredentialRequest

import dbutil.SqlRunner

import dialogs.CancelCallback

import disposal.DisposalHelper

import emitters.CompletionEmitter

import featuregroup.FeatureGroup

import featureresult.FeatureResolution
import featureresult.ResolvedFeatures
import featureresult.UnsupportedFeatures

import features.GroupableFeature

import app.core6.FeatureState

import futureadapter.Completer
import futureadapter.Resolver

import futures.FutureCallback
import futures.Releasable

import keyboard.ShowKeyboardRunnable

import lazyproviders.LazyProvider

import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceUriLoader

import logging.InstabugLog

import measurement.MeasurementFlags
import measurement.MeasurementService

import monitoring.MonitorDataStore
import monitoring.MonitorTask
import monitoring.SessionReplayMonitor

import observers.CallbackObserver

import providers.InstanceProvider

import recording.RecordingSession

import recordinghooks.ListenerHolder

import replay.ReplayManager

import replaycleanup.ReplayCleanup

import replayservices.ReplayServices

import replaystate.ReplayStatus

import sources.EmitterSource

import tasks.CancelListener
import tasks.FailureListener
import tasks.SuccessListener

import text.QueryJoiner

import tracking.ActivityTracker

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch

/**
 * Callback dispatcher: [type] selects the behaviour and [target] holds the object it works on.
 */
open class SessionActionHandler : ConfigBuilder, ApiCallback, SuccessListener, FailureListener,
    CancelListener, EmitterSource, Resolver, ScreenshotCallback, FutureCallback, InstanceProvider,
    LoaderFactory, CancelCallback {

    /**
     * Selects the behaviour of the methods that switch on it: onResponse and onFailure(call, t)
     * treat 6 apart from all other values, and onSuccess treats 2 apart; the constructors set 11
     * and 21 themselves.
     */
    @JvmField
    val type: Int

    /**
     * Each method casts this to the one type it needs, such as a latch, future, view, database or
     * service, so a handler whose target does not match the method called fails with a
     * ClassCastException.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null; the caller must assign it before calling any method that casts it, as
     * getInstance does.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    companion object {
        @JvmField
        var instance: SessionActionHandler? = null

        @JvmField
        var fallbackInstance: SessionActionHandler? = null

        /**
         * Synchronized, so concurrent first calls build only one handler; later calls return the
         * stored one without touching its defaults again.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SessionActionHandler {
            if (instance == null) {
                val handler = SessionActionHandler(0, false)
                val mode = FeatureState.ENABLED
                // The kind-0 singleton's target is a defaults object whose three flags are all
                // switched on before it is published.
                val defaults = ModuleDefaultConfigurations()
                defaults.enabled = true
                defaults.visible = true
                defaults.active = true
                handler.target = defaults
                instance = handler
            }
            return instance!!
        }

        @JvmStatic
        fun openReportingActivity(uri: Uri?) {
            // A non-null uri is attached as an extra-video attachment, but only when the reporting
            // object's a_3 field exists; otherwise the uri is dropped and the screen still opens.
            if (uri != null && o_2.e().a_3 != null) {
                o_2.e().a_3.a(uri, AttachmentType.EXTRA_VIDEO, false)
            }
            // With no tracked current activity nothing is started, and any attachment made above
            // stays in place.
            val activity: Activity? = ActivityTracker.instance.currentActivity()
            if (activity != null) {
                val applicationContext = activity.applicationContext
                val intent = Intent(applicationContext, ReportingContainerActivity::class.java)
                intent.putExtra("com.instabug.library.process", 167)
                intent.addFlags(65536)
                intent.addFlags(268435456)
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun getCredentialProvider(handler: SessionActionHandler, request: Any): CredentialProvider? {
            // A clear-restore request goes straight to the manifest lookup and skips the device
            // and SDK checks below.
            if (request == "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL") {
                return handler.findCredentialProvider()
            }
            if (request is GetCredentialRequest) {
                @Suppress("UNCHECKED_CAST")
                for (option in request.options as List<CredentialOption>) {
                }
            }
            // The target doubles as the Context for the framework provider and for the manifest
            // lookup in findCredentialProvider.
            val activity = handler.target as p0_2
            // On TV (leanback) or automotive devices the framework provider is never tried; only
            // manifest-declared providers are considered.
            if (!activity.packageManager.hasSystemFeature("android.software.leanback")
                && !activity.packageManager.hasSystemFeature("android.hardware.type.automotive")
            ) {
                val sdk = Build.VERSION.SDK_INT
                var provider: FrameworkCredentialProvider? = null
                // From SDK 34 the framework provider wins when it reports itself available;
                // otherwise, and on SDK 33 and below, the manifest lookup decides.
                if (sdk >= 34) {
                    val frameworkProvider = FrameworkCredentialProvider(activity)
                    if (frameworkProvider.isAvailableOnDevice()) {
                        provider = frameworkProvider
                    }
                    if (provider == null) {
                        return handler.findCredentialProvider()
                    }
                    return provider
                }
                if (sdk <= 33) {
                    return handler.findCredentialProvider()
                }
                return null
            }
            return handler.findCredentialProvider()
        }
    }

    override fun onResponse(call: ApiCall, response: ApiResponse) {
        when (type) {
            6 -> {
                (target as RefreshingFragment).swipeRefreshLayout.isRefreshing = false
                return
            }
// SessionActionHandler.kt, first-commit lines 285-501:
            else -> {
                // A 2xx-style success completes the future with the body, which may be null; any
                // other status completes it with an HttpException that wraps the whole response,
                // so callers can still read it.
                val future = target as CallFuture
                if (response.raw.isSuccessful) {
                    future.complete(response.body)
                } else {
                    future.completeExceptionally(HttpException(response))
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    fun appendTo(builder: StringBuilder, iterator: Iterator<*>) {
        // Writes entries as key=value pairs, with the joiner's separator only between pairs; for
        // entries a→1, b→2 and separator ";" this appends a=1;b=2, and an empty iterator appends
        // nothing.
        val joiner = target as QueryJoiner
        if (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            builder.append(QueryJoiner.toText(entry.key))
            builder.append("=")
            builder.append(QueryJoiner.toText(entry.value))
            while (iterator.hasNext()) {
                builder.append(joiner.separator)
                val nextEntry = iterator.next() as Map.Entry<*, *>
                builder.append(QueryJoiner.toText(nextEntry.key))
                builder.append("=")
                builder.append(QueryJoiner.toText(nextEntry.value))
            }
        }
    }

    /** Returns the stored value when it is a Boolean, otherwise true. */
    fun getValueOrTrue(key: String): Any {
        val fallback: Any = true
        val value = (target as PreferenceMap).get(key)
        // The check asks whether true is an instance of the stored value's class; a stored String
        // such as "yes" fails it, so the caller gets true instead.
        if (value != null && value.javaClass.isInstance(fallback)) {
            return value
        }
        return fallback
    }

    fun dropAllTables() {
        val db = target as SQLiteDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)
            // All names are read into a list first, so the cursor over sqlite_master is finished
            // before any table is dropped.
            val tables = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                val name: String = cursor.getString(0)
                tables.add(name)
            }
            for (name in tables) {
                // SQLite's own tables are left alone
                if (name.startsWith("sqlite_", false)) {
                    continue
                }
                db.execSQL("DROP TABLE IF EXISTS $name")
                InstabugLog.debug("IBG-Core", "Dropped table $name")
            }
        } catch (e: Exception) {
            // Any failure stops the loop; tables dropped before it stay dropped, and no exception
            // reaches the caller.
            InstabugLog.error("IBG-Core", "error dropping DB tables")
        } finally {
            cursor?.close()
        }
    }

    /**
     * Clears the in-memory cache, queues the replay monitor's task, empties the database and
     * recreates the tables in a fixed order.
     */
    fun runDestructiveMigration() {
        try {
            CoreCache.reset()
            CoreCache.release()
            val monitor = ReplayServices.monitor.value as SessionReplayMonitor
            monitor.executor.execute(MonitorTask(monitor, 0), "sr-monitor-exec")
            // dropAllTables catches its own errors, so recreation goes on even if some drops
            // failed; because every statement uses IF NOT EXISTS, a table that survived keeps its
            // old columns.
            dropAllTables()
            val db = target as SQLiteDatabase
            // session_table is created before the session experiment and feature-flag tables,
            // whose session_serial foreign keys point at it with ON DELETE CASCADE.
            SqlRunner.execAll(
                db,
                "CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT,connection_error TEXT DEFAULT NULL,actionable_consent TEXT DEFAULT NULL,initial_frustrating_experience_id INTEGER,backend_frustrating_experience_id TEXT DEFAULT NULL )",
                "CREATE TABLE IF NOT EXISTS fatal_hangs_table ( id TEXT,temporary_server_token TEXT,message TEXT,fatal_hang_state TEXT,state TEXT,main_thread_details TEXT,threads_details TEXT,last_activity TEXT,uuid TEXT DEFAULT NULL)",
                "CREATE TABLE IF NOT EXISTS terminations_table ( id INTEGER,temporary_server_token TEXT,termination_state TEXT,state TEXT,uuid TEXT DEFAULT NULL)",
                "CREATE TABLE IF NOT EXISTS session_table ( session_serial INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT,foreground_start_time INTEGER,background_start_time INTEGER,nano_start_time INTEGER,duration INTEGER,user_attributes TEXT,user_events TEXT,user_email TEXT,uuid TEXT,user_name TEXT,os TEXT,app_token TEXT,device TEXT,sdk_version TEXT,app_version TEXT,users_page_enabled INTEGER,v2_session_sent INTEGER,sync_status TEXT,production_usage TEXT,session_random_id INTEGER,locale TEXT,screen_size TEXT,stitching_state TEXT,rating_dialog_detection TEXT,sr_enabled INTEGER DEFAULT  0,sr_evaluated INTEGER DEFAULT  1 )"
            )
            SqlRunner.execAll(
                db,
                "CREATE TABLE IF NOT EXISTS session_experiment_table ( id INTEGER PRIMARY KEY AUTOINCREMENT,experiment_array TEXT,session_serial INTEGER UNIQUE ,experiments_dropped_count INTEGER, CONSTRAINT session_serial_foreign_key FOREIGN KEY (session_serial) REFERENCES session_table(session_serial) ON DELETE CASCADE )",
                "CREATE TABLE IF NOT EXISTS session_incident ( id INTEGER,session_id TEXT,incident_id TEXT,incident_type TEXT,validation_status INTEGER DEFAULT 0 )",
                "CREATE TABLE IF NOT EXISTS session_replay_metadata ( suuid TEXT,start_time INTEGER,partial_id INTEGER,status TEXT )",
                "CREATE TABLE IF NOT EXISTS features_flags ( features_flags_id INTEGER PRIMARY KEY  AUTOINCREMENT ,features_flags_key TEXT NOT NULL,features_flags_value TEXT NULL , UNIQUE (features_flags_key) ON CONFLICT IGNORE);"
            )
            db.execSQL("CREATE TABLE IF NOT EXISTS session_features_flags_table ( id INTEGER PRIMARY KEY  AUTOINCREMENT ,session_serial INTEGER UNIQUE ,features_flags_array TEXT, CONSTRAINT session_serial_foreign_key FOREIGN KEY (session_serial) REFERENCES session_table(session_serial) ON DELETE CASCADE);")
            return
        } catch (e: Exception) {
            // A failure partway through leaves whichever tables were already created; the error is
            // logged and swallowed.
            InstabugLog.error("IBG-Core", "Failed running destructive migration")
            return
        }
    }

    override fun onRefresh() {
        val activity = target as MainActivity
        val stateId = MainActivity.stateId
        activity.refresh()
    }

    /**
     * The failure is logged before it is forwarded; the capturing flag is cleared only when a
     * callback is registered, so with no callback it stays as it was.
     */
    override fun onError(e: Throwable) {
        InstabugLog.errorWithCause("IBG-Core", "initial screenshot capturing got error: " + e.message, e)
        val callback = (target as CaptureCallbackHolder).callback as ScreenshotCallback?
        if (callback != null) {
            callback.onError(e)
            CaptureManager.getInstance()
            CaptureState.getInstance().capturing = false
        }
    }

    fun dispose() {
        // The observer is disposed only once; an already disposed or null target is skipped, but
        // the session is marked inactive and its listener detached in every case.
        val observer = target as CallbackObserver?
        if (observer != null && !observer.isDisposed()) {
            val current = target as CallbackObserver
            DisposalHelper.dispose(current)
        }
        val session = RecordingSession.getInstance()
        session.active = false
        val holder = session.listenerHolder as ListenerHolder?
        if (holder != null) {
            holder.listener = null
        }
    }

    /**
     * Tries every combination of the optional features, preferring those earlier in [candidates],
     * and returns the first one the camera supports.
     */
    fun invoke(config: d_2, candidates: ArrayList<*>, index: Int, selected: List<*>): FeatureResolution {
        // Past the last candidate, the chosen set is tested: required features first, then the
        // selected ones, in a LinkedHashSet that keeps that order and drops duplicates.
        if (index >= candidates.size) {
            val required = config.d as Set<*>
            val extraSize: Number? = if (selected is Collection<*>) selected.size else null
            val total: Int = if (extraSize != null) {
                required.size + extraSize.toInt()
            } else {
                required.size * 2
            }
            val features = LinkedHashSet<Any?>(MapUtils.capacity(total))
            features.addAll(required)
            CollectionUtils.addAll(features, selected)
            CameraLog.debug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = $features, useCases = ${config.f as List<*>}"
            )
            val cameraInfo = target as CameraInfoInternal
            val group = FeatureGroup(features)
            val iterator = features.iterator()
            // Every feature must report support on its own before the whole group is validated;
            // the first unsupported feature ends the test.
            while (true) {
                if (!iterator.hasNext()) {
                    try {
                        FeatureGroupValidator.validate(cameraInfo, config, group)
                    } catch (e: IllegalArgumentException) {
                        // A validation failure from either exception is logged and treated like an
                        // unsupported feature, so the caller goes on to the next combination.
                        CameraLog.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                        break
                    } catch (e: CameraAccessError) {
                        CameraLog.warn("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                        break
                    }
                    return ResolvedFeatures(FeatureGroup(features))
                }
                val feature = iterator.next() as GroupableFeature
                if (!feature.isSupported(config, cameraInfo)) {
                    CameraLog.debug("CameraInfoInternal", "$feature is not supported.")
                    break
                }
            }
            return UnsupportedFeatures.INSTANCE
        }
        val next = index + 1
        // First tries the set with candidates[index] included, then without it; for candidates [A,
        // B] the order is {A,B}, {A}, {B}, {}, so earlier candidates are dropped last, and at most
        // 2^n sets are tested.
        val result = invoke(config, candidates, next, ListUtils.plus(selected, candidates[index]))
        if (result is ResolvedFeatures) {
            return result
        }
        return invoke(config, candidates, next, selected)
    }

    override fun onCaptured(bitmap: Bitmap) {
        // Forwards the bitmap only when the holder has a callback; otherwise the capture is
        // discarded.
        val callback = (target as CaptureCallbackHolder).callback as ScreenshotCallback?
        if (callback != null) {
            callback.onCaptured(bitmap)
        }
    }

    override fun onFailure(call: ApiCall, t: Throwable) {
        when (type) {
            // Kind 6 just stops the pull-to-refresh spinner on a failed call, as it does on a
            // response.
            6 -> {
                (target as RefreshingFragment).swipeRefreshLayout.isRefreshing = false
                return
            }
// SessionActionHandler.kt, first-commit lines 510-712:
            else -> {
                (target as CallFuture).completeExceptionally(t)
                return
            }
        }
    }

    /**
     * Does nothing; the latch is counted down only through onCanceled, onFailure(e) and onSuccess.
     */
    override fun onCancel() {}

    /**
     * Cancel, failure and success each count the latch down, so a waiter is released by any
     * outcome but cannot tell which one it was.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(o: Any?) {
        when (type) {
            // For kind 2 the result is ignored and no latch is touched.
            2 -> {
                val result = o as Void?
                return
            }
            else -> {
                (target as CountDownLatch).countDown()
                return
            }
        }
    }

    override fun setFuture(completer: Completer): Any {
        val future = target as ListFuture
        // The completer is meant to be set once; the check is made with the stored completer still
        // null for the first call only.
        Checks.check("The result can only set once!", future.resultCompleter == null)
        future.resultCompleter = completer
        // The returned string names this handler and serves as the future's description.
        return "ListFuture[$this]"
    }

    override fun build(registry: LoaderRegistry): Loader {
        // Builds a loader for resource models by wrapping the registry's Uri-to-InputStream loader
        // with the target Resources.
        return ResourceUriLoader(target as Resources, registry.build(Uri::class.java, InputStream::class.java))
    }

    fun hideKeyboard() {
        // A null view does nothing; otherwise the window token of the view asks the input method
        // manager to hide the keyboard, with no flags.
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun setCaptureRequestOption(key: CaptureRequest.Key<*>, value: Any?, priority: OptionPriority) {
        // The camera2 request key is wrapped as a config option and inserted into the target
        // bundle at the given priority, with the value as given.
        val option = CaptureOptions.captureRequestOption(key)
        (target as MutableOptionsBundle).insertOption(option, priority, value)
    }

    fun showKeyboard() {
        val view = target as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) {
                // With nothing focused, the window's content view is used instead.
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            // The show is posted only when the chosen view's window has focus, and runs later on
            // that view's message queue rather than at once.
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(ShowKeyboardRunnable(focused, 1))
            }
        }
    }

    override fun subscribe(emitter: CompletionEmitter) {
        // The replay manager is reset first, and the cleanup is attached before complete is
        // called, so it is in place by the time the emitter finishes.
        ReplayManager.getInstance().reset()
        emitter.setCleanup(target as ReplayCleanup)
        emitter.complete()
    }

    /**
     * Loads the provider classes declared in the manifest's service metadata and returns the only
     * one available on the device, or null when there is none or more than one.
     */
    fun findCredentialProvider(): CredentialProvider? {
        val context: Context = target as p0_2
        // Service entries without metadata, or without the provider key, add nothing; no services
        // at all gives null.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 132)
        val serviceMetaDataKeys = ArrayList<String>()
        val services = packageInfo.services
        if (services != null) {
            for (info in services) {
                val metaData: BaseBundle? = info.metaData
                if (metaData != null) {
                    val className = metaData.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY")
                    if (className != null) {
                        serviceMetaDataKeys.add(className)
                    }
                }
            }
        }
        val classNames = ListUtils.toList(serviceMetaDataKeys)
        if (classNames.isEmpty()) {
            return null
        }
        var provider: CredentialProvider? = null
        @Suppress("UNCHECKED_CAST")
        for (className in classNames as List<String>) {
            try {
                // Each class needs a public constructor taking a Context; a class that fails to
                // load, construct or cast is skipped by the catch.
                val instance = Class.forName(className).getConstructor(Context::class.java).newInstance(context)
                val candidate = instance as CredentialProvider
                if (!candidate.isAvailableOnDevice()) {
                    continue
                }
                if (provider == null) {
                    provider = candidate
                    continue
                }
                // A second available provider ends the search with null, after this log line,
                // rather than picking one.
                Log.i("CredProviderFactory", "Only one active OEM CredentialProvider allowed")
            } catch (e: Throwable) {
                continue
            }
            return null
        }
        return provider
    }

    fun storeDeepLink(path: String, bundle: Bundle) {
        val service = target as MeasurementService
        val scheduler = service.scheduler
        val state = service.state
        // Must run on the worker thread; after these checks nothing is stored when shouldSkip
        // returns true.
        MeasurementService.requireScheduler(scheduler)
        scheduler.checkOnWorkerThread()
        if (!service.shouldSkip()) {
            val uri: String?
            if (bundle.isEmpty) {
                uri = null
            } else {
                // An empty path becomes "auto", so bundle {source: x} with path "" becomes
                // auto?source=x, each key being added as an encoded query parameter.
                val uriPath = if (path.isEmpty()) "auto" else path
                val builder = Uri.Builder()
                builder.path(uriPath)
                for (key in bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                uri = builder.build().toString()
            }
            if (!TextUtils.isEmpty(uri)) {
                MeasurementService.requireState(state)
                // The uri and its store time are written together; the time is what hasStoredUri
                // and the expiry check read.
                state.storedUri.set(uri)
                val timePreference = state.storedUriTime
                timePreference.set(System.currentTimeMillis())
            }
        }
    }

    fun isStoredUriExpired(): Boolean {
        if (hasStoredUri()) {
            val service = target as MeasurementService
            val currentTimeMillis = System.currentTimeMillis()
            val state = service.state
            MeasurementService.requireState(state)
            // Expiry is strict: stored at 1000, now 5000 and a max age of 3000 gives 4000 > 3000,
            // expired; an age equal to the max age is not expired.
            if (currentTimeMillis - state.storedUriTime.get() > service.config.getLong(null, MeasurementFlags.storedUriMaxAge)) {
                return true
            }
        }
        return false
    }

    fun hasStoredUri(): Boolean {
        val state = (target as MeasurementService).state
        MeasurementService.requireState(state)
        // A store time of 0 or less means no uri has been stored.
        return state.storedUriTime.get() > 0L
    }

    override fun createAuthProvider(): Any {
        // The context comes from the lazy provider's source holder, and a new client is built on
        // each call.
        val context = ((target as LazyProvider).source as ContextHolder).context as Context
        return ApiClient(context)
    }

// SessionActionHandler.kt, first-commit lines 717-742:

    override fun onFailure(e: Throwable) {
        (target as Releasable).close()
    }

    /**
     * Kind 11 keeps the monitor data store as its target.
     */
    constructor(dataStore: MonitorDataStore) {
        this.type = 11
        val status = ReplayStatus.INSTANCE
        target = dataStore
    }

    constructor(type: Int) {
        this.type = type
        // Kind 21 gets a fresh empty options bundle for setCaptureRequestOption; every other kind
        // gets a latch of count 1, so one countDown from any outcome callback releases its
        // waiters.
        target = when (type) {
            21 -> MutableOptionsBundle.create()
            else -> CountDownLatch(1)
        }
    }

    override fun getMutableConfig(): MutableConfig {
        throw NullPointerException()
    }
}
