// Library-internal kinds of the merged class ServiceHelper, moved out of ServiceHelper.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core2

import actionmode.ActionModeBase
import actionmode.ActionModeCallback
import android.content.ComponentName
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaCodec
import android.os.Bundle
import android.os.RemoteException
import android.util.Base64
import android.util.Pair
import android.util.Range
import android.view.Menu
import android.view.MenuItem
import android.view.View
import appcompat.CompatActivityCallback
import appcompat.CompatDelegate
import appcompat.FadeListener
import applaunch.AppLaunchRecord
import attributes.LaunchAttributesProvider
import auth.AppTokenProvider
import backhandling.CancellableHandle
import bridge.DeviceMemory
import bridge.MapDelegateProxy
import bridge.UiSettingsProxy
import cameraconfig.AttachedSurface
import cameraconfig.CameraConfiguration
import cameraconfig.CameraInfoSource
import cameraconfig.ConfigFactory
import cameraconfig.QueryMode
import cameraconfig.StreamSpecification
import cameraconfig.UseCaseConfiguration
import cameraimpl.CameraController
import cameraimpl.CameraManagerHandle
import cameraimpl.CaptureSessionHandle
import cameraimpl.SurfaceCombination
import cameraimpl.SurfaceCombinations
import collection.CompactMap
import collections.CollectionUtils
import collections.ListUtils
import com.google.common.util.concurrent.FutureCallback
import com.torlarel.app.model.LeftRight
import completion.CompletionSource
import config.EventsConfig
import db.DatabaseManager
import discovery.RegistrarFinder
import app.types.DispatchRunnable
import dispatchers.FailureRunnable
import events.EventsStore
import executors.CallbackExecutor
import filters.EventFilters
import flow.FlowSink
import flow.FlowSource
import flow.catchErrors
import fontcallbacks.FontCallback
import fonts.TypefaceResult
import futures.CameraFutureCallback
import geometry.SizeUtils
import guards.Guard
import helpers.CompositeHelper
import app.types.ApiCall
import http.ApiCallback
import app.types.ComponentResult
import http.QueuedStatement
import immutable.ImmutableCopies
import immutable.SourceSequence
import insets.InitialPadding
import insets.PaddingInsetsListener
import listeners.SelectionListener
import logging.SdkLogger
import mapcallbacks.MapCallback
import mapcallbacks.MapCallbackStub
import mapmodel.MarkerDelegate
import mapmodel.MarkerDelegateProxy
import mapmodel.ParcelHelper
import markers.AdvancedMapMarker
import markers.MapMarker
import markers.MarkerSettings
import measurement.DelayedTask
import measurement.MeasurementFlags
import measurement.MeasurementLog
import measurement.MeasurementService
import measurement.TriggerRegistrar
import measurement.TriggerUri
import zu.SdkEvent
import modifiers.ReportModifier
import modifiertasks.ModifierTask
import networking.RequestExecutor
import pool.BitmapRecycler
import prefs.PreferencesHolder
import registrars.RegistrarEntry
import reporting.ReportContext
import reports.ReportState
import request.FileToUpload
import app.network.RequestBuilder
import request.RequestParameter
import selection.SelectionArg
import shared.DecodeCallbacks
import shared.MarkableBuffer
import shared.RemoteCallException
import sharing.SharedStreamUseCase
import streams.ExceptionCatchingStream
import streamspec.ConfigPair
import streamspec.SpecResolution
import streamspec.UseCaseConfigs
import taskcallbacks.TaskContinuation
import tasks.PendingTask
import tasks.TypefaceDelivery
import text.StringChecks
import threading.SerialExecutor
import uisettings.DelegateWrapper
import uploads.UploadResultCallback
import usecase.CameraUseCase
import usecase.PreviewUseCase
import util.Checks
import util.ResultLogging
import util.SurfaceConfigs
import validation.EventKeyRules
import viewcompat.InsetsRequests
import viewcompat.OnInsetsListener
import viewcompat.ViewCompatUtils
import viewcompat.WindowInsetsData
import wrappers.ObjectWrapper
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Future

// ServiceHelper.kt, first-commit lines 188-207:
    constructor(networkManager: NetworkManager, executor: RequestExecutor, settings: LogsUploadSettings) {
        this.kind = 0
        primary = networkManager
        secondary = settings
    }

    constructor(delegate: MapDelegateProxy) {
        this.kind = 21
        HashMap<Any?, Any?>()
        HashMap<Any?, Any?>()
        Guard.notNull(delegate)
        primary = delegate
    }

    constructor(modifiers: ArrayList<*>) {
        this.kind = 23
        primary = modifiers
        secondary = ArrayList<Any?>()
    }


// ServiceHelper.kt, first-commit lines 230-253:
    }

    constructor(upstream: FlowSource<Any?>, action: suspend (FlowSink<Any?>, Throwable) -> Unit) {
        this.kind = 19
        primary = upstream
        secondary = action
    }

    constructor(manager: CameraManagerHandle) {
        this.kind = 10
        primary = manager
        secondary = null
    }

    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        this.kind = 22
        primary = cryptoInfo
        secondary = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    constructor(source: SourceSequence, values: IntArray) {
        this.kind = 18
        primary = ImmutableCopies.copyOf(source)
        secondary = values

// ServiceHelper.kt, first-commit lines 289-323:
    /**
     * The settings wrapper is fetched once and cached in secondary. A same-process binder is used
     * directly; otherwise a proxy wraps it. A null binder still yields a wrapper, around null.
     */
    fun getUiSettings(): DelegateWrapper {
        try {
            if ((secondary as DelegateWrapper?) == null) {
                val delegate = primary as MapDelegateProxy
                val reply = delegate.R(delegate.T(), 25)
                val binder = reply.readStrongBinder()
                val settings: UiSettingsProxy?
                if (binder == null) {
                    settings = null
                } else {
                    val local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate")
                    settings = if (local is UiSettingsProxy) {
                        local
                    } else {
                        UiSettingsProxy(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 5)
                    }
                }
                reply.recycle()
                secondary = DelegateWrapper(settings, 25)
            }
            return secondary as DelegateWrapper
        } catch (e: RemoteException) {
            // RemoteException is rethrown unchecked as RemoteCallException, here and in the other
            // delegate calls.
            throw RemoteCallException(18, e)
        }
    }

    override fun onRouteResult(e: ApiCall<Directions>, r: ComponentResult<Directions>) {
        val pkg = secondary as DirectionsFragment
        val route = (r.body as Directions?)!!

// ServiceHelper.kt, first-commit lines 355-403:
        }
    }

    fun writeParcelable(i: DispatchRunnable) {
        try {
            val delegate = primary as MapDelegateProxy
            val wrapper = i.wrapped as ObjectWrapper
            val obtain = delegate.T()
            ParcelHelper.writeStrongInterface(obtain, wrapper)
            delegate.V(obtain, 4)
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    fun deliverTypefaceResult(result: TypefaceResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as FontCallback
        val resultCode = result.resultCode
        // Result code 0 delivers the typeface, and any other code goes to the failure runnable.
        // Both are posted to the executor rather than called inline.
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(TypefaceDelivery(14, callback, typeface))
            return
        }
        executor.execute(FailureRunnable(callback, resultCode, 5))
    }

    fun prepareReportModifiers(state: ReportState, context: ReportContext) {
        // This shares the object's monitor with awaitReports, so futures are not appended while
        // they are being awaited.
        synchronized(this) {
            val result = runCatching {
                // Elements that are not ReportModifier are skipped. Each submitted future is
                // appended to secondary for awaitReports.
                val modifiers = (primary as ArrayList<*>).filterIsInstance<ReportModifier>()
                for (modifier in modifiers) {
                    val tasks = secondary as ArrayList<Any?>
                    val task = when (modifier.kind) {
                        0 -> modifier.submit(ModifierTask(modifier, context, state, 4))
                        else -> modifier.submit(ModifierTask(modifier, context, state, 5))
                    }
                    tasks.add(task)
                }
            }
            // Failures are logged, not thrown. Modifiers submitted before a failure keep their
            // futures.
            ResultLogging.logFailure(6, result, "Error while preparing ReportModifier.", null)

// ServiceHelper.kt, first-commit lines 417-1174:
    fun notifyChanged() {
        try {
            val delegate = primary as MapDelegateProxy
            val obtain = delegate.T()
            obtain.writeInt(1)
            delegate.V(obtain, 22)
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    fun setCallback(cb: MapCallback) {
        val delegate = primary as MapDelegateProxy
        try {
            val stub = MapCallbackStub(cb)
            val obtain = delegate.T()
            ParcelHelper.writeStrongInterface(obtain, stub)
            delegate.V(obtain, 30)
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    /**
     * Requires primary to hold the pending TriggerUri and secondary its registrar. Putting the
     * source replaces any earlier timestamp for it. The map is then written back as two parallel
     * arrays, so index i in uriSources pairs with index i in uriTimestamps; for example, entries
     * 3→100 and 7→250 become [3, 7] and [100, 250].
     */
    fun saveUriSources() {
        val service = (secondary as TriggerRegistrar).service as MeasurementService
        val prefs = service.prefs
        MeasurementService.requireInitialized(prefs)
        val array = prefs.uriSources()
        val pending = primary as TriggerUri
        array.put(pending.source, pending.timestamp)
        val storedPrefs = service.prefs
        MeasurementService.requireInitialized(storedPrefs)
        val ints = IntArray(array.size())
        val longs = LongArray(array.size())
        for (i in 0..<array.size()) {
            ints[i] = array.keyAt(i)
            longs[i] = array.valueAt(i) as Long
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", ints)
        bundle.putLongArray("uriTimestamps", longs)
        storedPrefs.uriSourcesBundle.set(bundle)
    }

    override fun onDestroyActionMode(mode: ActionModeBase) {
        (primary as ActionModeCallback).onDestroyActionMode(mode)
        val delegate = secondary as CompatDelegate
        // The pending popup runnable is removed so the popup is not shown after the mode ends.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showPopupRunnable)
        }
        if (delegate.actionModeView != null) {
            // Any running fade is cancelled first so only one animation drives the view's alpha.
            delegate.fadeAnimation?.cancel()
            val fadeOut = ViewCompatUtils.animate(delegate.actionModeView)
            fadeOut.alpha(0.0f)
            delegate.fadeAnimation = fadeOut
            fadeOut.setListener(FadeListener(this, 2))
        }
        (delegate.callbackHost as CompatActivityCallback).onSupportActionModeFinished(delegate.actionMode)
        // The host is told the mode finished before the reference is cleared, since it receives
        // delegate.actionMode.
        delegate.actionMode = null
        InsetsRequests.requestApplyInsets(delegate.subDecor)
        delegate.updateBackCallbacks()
    }

    override fun onCreateActionMode(mode: ActionModeBase, menu: Menu): Boolean {
        // Insets are re-requested before the wrapped callback builds the menu.
        InsetsRequests.requestApplyInsets((secondary as CompatDelegate).subDecor)
        return (primary as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    @Throws(IOException::class)
    override fun onBitmapLoaded(bitmap: Bitmap?, callback: BitmapRecycler) {
        val exception = (secondary as ExceptionCatchingStream).exception
        if (exception != null) {
            // When the stream recorded an exception, the decoded bitmap goes back to the pool
            // before the exception is rethrown. With no exception nothing happens.
            if (bitmap != null) {
                callback.put(bitmap)
            }
            throw exception
        }
    }

    // Rethrows the upstream failure, if any, through the stored handler.
    override suspend fun collect(collector: FlowSink<Any?>) {
        val error = catchErrors(primary as FlowSource<Any?>, collector)
        if (error != null) {
            (secondary as suspend (FlowSink<Any?>, Throwable) -> Unit).invoke(collector, error)
        }
    }

    override fun cancel() {
        val handle = primary as CancellableHandle?
        handle?.cancel()
    }

    override fun clearBuffer() {
        val buffer = primary as MarkableBuffer
        synchronized(buffer) {
            // Under the buffer's own lock, the mark limit is raised to the full array length.
            buffer.markLimit = buffer.data.size
        }
    }

    override fun onPrepareActionMode(mode: ActionModeBase, menu: Menu): Boolean {
        return (primary as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onSubscribe(s: PendingTask) {
        // Always throws.
        throw IllegalStateException()
    }

    fun readAppLaunches(db: CompositeHelper, cursor: Cursor?): ArrayList<AppLaunchRecord> {
        val appLaunches = ArrayList<AppLaunchRecord>()

        // A null cursor yields an empty list. The outer cursor is not closed here.
        cursor?.let { cursor ->
            while (cursor.moveToNext()) {
                val launch = AppLaunchRecord()
                launch.id = cursor.getLong(cursor.getColumnIndex("app_launch_id"))
                launch.name = cursor.getString((cursor.getColumnIndex("name")))
                launch.screenName = cursor.getString((cursor.getColumnIndex("screen_name")))
                launch.startTime = cursor.getLong(cursor.getColumnIndex("start_time"))
                launch.duration = cursor.getLong(cursor.getColumnIndex("duration"))
                val id = launch.id
                val provider = primary as LaunchAttributesProvider?
                var attributes: CompactMap<String?, String?>? = null
                // Attributes are read only when a provider is set. Without one they stay null;
                // with one but no rows they are an empty map.
                if (provider != null) {
                    attributes = CompactMap(0)
                    val attributesCursor = db.rawQuery("select * from app_launch_attributes where app_launch_id = " + id, null)
                    if (attributesCursor != null) {
                        while (attributesCursor.moveToNext()) {
                            attributes.put(
                                attributesCursor.getString(attributesCursor.getColumnIndex("attribute_key")),
                                attributesCursor.getString(attributesCursor.getColumnIndex("attribute_value"))
                            )
                        }
                        attributesCursor.close()
                    }
                }
                launch.attributes = attributes
                appLaunches.add(launch)
            }
        }

        return appLaunches
    }

    override fun onActionItemClicked(mode: ActionModeBase, item: MenuItem): Boolean {
        return (primary as ActionModeCallback).onActionItemClicked(mode, item)
    }

    @Throws(UnsupportedEncodingException::class)
    fun uploadLogs(
        token: String?,
        token_fid: String?,
        files: List<File>,
        appToken: String
    ) {
        // One request is built per file, each with retryCount 2.
        files.forEach {
            val request = RequestBuilder()
            request.url = "https://api.instabug.com/sdklogs/upload"
            request.retryCount = 2
            request.method = "POST"
            request.tokenProvider = AppTokenProvider(appToken, 1)
            request.fileToUpload = FileToUpload("log_file", it.name, it.absolutePath, "file")
            request.addParameter(RequestParameter("app_token", appToken))
            // Missing tokens are sent as the literal text "null". The credentials "tokenFid:token"
            // are Base64 encoded without line breaks, so "a:b" becomes "YTpi".
            val token: String = token ?: "null"
            val tokenFid: String = token_fid ?: "null"
            val credentials = "$tokenFid:$token"
            val authorizationHeader = "Basic " + Base64.encodeToString(credentials.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
            request.addHeader(RequestParameter("Authorization", authorizationHeader))
            val builtRequest = request.build()

            (primary as NetworkManager).doRequest("CORE", 2, builtRequest, UploadResultCallback(3, this, builtRequest, false))

        }
    }

    fun deleteEvents(list: ArrayList<*>) {
        val database = (primary as EventsStore).database as DatabaseManager?
        val keys = CollectionUtils.toIterable(list)
        if (keys != null) {
            // With no database every call is skipped, and a null iterable skips the whole step.
            database?.beginTransaction()
            for (key in keys) {
                database?.delete("sdk_events", "key = ?", ListUtils.singletonList(SelectionArg(key as String, true)))
            }
            database?.setTransactionSuccessful()
            database?.endTransaction()
        }
    }

    fun insertEvent(event: SdkEvent) {
        val count = event.count
        val eventsConfig = secondary as EventsConfig
        val key = event.key
        // An event is recorded only if it has a non-blank key, a positive count, and a key in the
        // allow_list preference set. A missing preference or set counts as not allowed and leads
        // to the warning below.
        if (!StringChecks.isBlank(key) && count > 0) {
            val preferences = (eventsConfig.preferencesHolder as PreferencesHolder).preferences as SharedPreferences?
            val stringSet: Set<String>? = preferences?.getStringSet("allow_list", null)
            if (stringSet?.contains(key) ?: false) {
                val store = primary as EventsStore
                val candidate = key + " "
                // The event is kept only when the key-pattern check on the key plus a trailing
                // space returns false. A rejected key or a missing database returns silently,
                // without the warning.
                if ((if (EventKeyRules.KEY_PATTERN.a(candidate)) null else event) != null) {
                    val database = store.database as DatabaseManager?
                    if (database != null) {
                        // %1s and %2s are minimum-width specifiers, not positional indexes, so the
                        // three arguments fill the placeholders in order. That is why the escaped
                        // key is passed twice. With a stored count of 5 and an event count of 3
                        // the row becomes 8, and a missing row starts from 0. Statements run on
                        // the database's serial executor, so increments for one key apply in
                        // submission order.
                        val statement = String.format(
                            "INSERT OR REPLACE INTO sdk_events (key,count) VALUES( %1s, COALESCE((SELECT count FROM sdk_events WHERE key=%1s),0)+%2s)",
                            sqlLiteral(key), sqlLiteral(key), count.toString()
                        )
                        (database.executor as SerialExecutor).execute(QueuedStatement(23, database, statement, false))
                    }
                }
                return
            }
        }

        SdkLogger.logWarning("IBG-Core", "Event: $event is invalid")
    }

    override fun onCancelled(e: ApiCall<Directions>, t: Throwable) {}

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val listener = primary as PaddingInsetsListener
        val initial = secondary as InitialPadding
        // A fresh copy of the initial padding is passed on each call, so the listener can change
        // it without altering the stored values.
        val padding = InitialPadding()
        padding.start = initial.start
        padding.top = initial.top
        padding.end = initial.end
        padding.bottom = initial.bottom
        return listener.onApplyInsets(view, insets, padding)
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            2 -> {
                val triggerUri = primary as TriggerUri
                val registrar = secondary as TriggerRegistrar
                registrar.checkOnWorkerThread()
                registrar.registering = false
                val service = registrar.service as MeasurementService
                val config = service.config
                val log = service.log
                val classify = config.isEnabled(null, MeasurementFlags.CLASSIFY_ERRORS)
                // 1: retriable, 2: retry later with back-off, 3: drop the URI
                var outcome = 2
                // Without error classification, or when the throwable has no message, the outcome
                // stays 2 and the URI goes through back-off.
                if (classify) {
                    val message = t.message
                    registrar.backgroundRestricted = false
                    if (message != null) {
                        // Outcome 1 covers IllegalStateException, messages mentioning garbage
                        // collection, and ServiceUnavailableException. A SecurityException is
                        // dropped unless its message ends with READ_DEVICE_CONFIG. Every other
                        // error keeps the back-off outcome.
                        if (t !is IllegalStateException && !message.contains("garbage collected")
                            && t.javaClass.simpleName != "ServiceUnavailableException"
                        ) {
                            if (t is SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                                outcome = 3
                            }
                        } else {
                            // The flag was cleared just above, so each classified failure sets
                            // background restriction afresh, and only in the retriable case.
                            if (message.contains("Background")) {
                                registrar.backgroundRestricted = true
                            }
                            outcome = 1
                        }
                    }
                }
                // This shifts the 1–3 outcome down to 0–2, so the branches below test 0 for
                // retriable and 1 for back-off; any other value drops the URI.
                outcome--
                if (outcome != 0) {
                    if (outcome != 1) {
                        MeasurementService.requireLogReady(log)
                        log.errors.logPair(
                            MeasurementLog.safeArg(service.appInfo().appId()), t,
                            "registerTriggerAsync failed. Dropping URI. App ID, Throwable"
                        )
                        // The dropped URI's source and timestamp are still persisted, as on
                        // success, before the next URI is started.
                        saveUriSources()
                        registrar.retryDelay = 1
                        registrar.registerNext()
                    } else {
                        registrar.pendingUris().add(triggerUri)
                        // Once the delay passes the configured maximum, it restarts at 1 and no
                        // retry is scheduled here. The URI stays queued for a later pass.
                        if (registrar.retryDelay > (MeasurementFlags.MAX_RETRY_DELAY.get(null) as Int)) {
                            registrar.retryDelay = 1
                            MeasurementService.requireLogReady(log)
                            log.warnings.logPair(
                                MeasurementLog.safeArg(service.appInfo().appId()), MeasurementLog.safeArg(t.toString()),
                                "registerTriggerAsync failed. May try later. App ID, throwable"
                            )
                        } else {
                            MeasurementService.requireLogReady(log)
                            log.warnings.logTriple(
                                "registerTriggerAsync failed. App ID, delay in seconds, throwable",
                                MeasurementLog.safeArg(service.appInfo().appId()),
                                MeasurementLog.safeArg(registrar.retryDelay.toString()),
                                MeasurementLog.safeArg(t.toString())
                            )
                            // The delay doubles after each scheduled retry. With retryDelay 4 the
                            // task fires in 4000 ms, and the next failure waits 8 s.
                            val delay = registrar.retryDelay
                            if (registrar.retryTask == null) {
                                registrar.retryTask = DelayedTask(registrar, service, 1)
                            }
                            registrar.retryTask!!.schedule(delay * 1000L)
                            val current = registrar.retryDelay
                            registrar.retryDelay = current + current
                        }
                    }
                } else {
                    MeasurementService.requireLogReady(log)
                    log.warnings.logPair(
                        MeasurementLog.safeArg(service.appInfo().appId()), MeasurementLog.safeArg(t.toString()),
                        "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable"
                    )
                    // Retriable errors reset the delay and requeue the URI. Nothing is scheduled
                    // and no next registration is started from here.
                    registrar.retryDelay = 1
                    registrar.pendingUris().add(triggerUri)
                }
            }
            else -> return
        }
    }

    /**
     * Kind 2 finishes a trigger registration. Every other kind treats primary as a capture session
     * that has finished releasing.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            2 -> {
                val registrar = secondary as TriggerRegistrar
                registrar.checkOnWorkerThread()
                // The source timestamp is persisted before registering is cleared and the next URI
                // starts.
                saveUriSources()
                registrar.registering = false
                registrar.retryDelay = 1
                val log = (registrar.service as MeasurementService).log
                MeasurementService.requireLogReady(log)
                log.verbose.log((primary as TriggerUri).uri, "Successfully registered trigger URI")
                registrar.registerNext()
            }
            else -> {
                val camera = secondary as CameraController
                camera.releasingSessions.remove(primary as CaptureSessionHandle)
                // Only states with ordinal 1 or 5, or 6, or 7 with a nonzero error code, may go on
                // to close the device. Every other state returns once the session is removed.
                val ordinal = camera.state.ordinal
                if (ordinal != 1 && ordinal != 5) {
                    if (ordinal != 6 && (ordinal != 7 || camera.errorCode == 0)) {
                        return
                    }
                    camera.debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null)
                }
                // The device is closed only after the last releasing session is gone, and the
                // field is cleared so it is closed once.
                if (camera.releasingSessions.isEmpty()) {
                    if (camera.cameraDevice != null) {
                        camera.debugLog("closing camera", null)
                        camera.cameraDevice!!.close()
                        camera.cameraDevice = null
                    }
                }
            }
        }
    }

    override fun getResult(): PendingTask {
        return primary as PendingTask
    }

    fun updateEventCounts(events: ArrayList<*>) {
        var list: ArrayList<*>? = events
        // One event whose key is not in the allow list cancels the whole batch. An empty list
        // skips the check and also updates nothing.
        if (!events.isEmpty()) {
            for (element in events) {
                val event = element as SdkEvent
                val eventsConfig = secondary as EventsConfig
                val key = event.key
                val preferences = (eventsConfig.preferencesHolder as PreferencesHolder).preferences as SharedPreferences?
                val stringSet: Set<String>? = preferences?.getStringSet("allow_list", null)
                if (!(stringSet?.contains(key) ?: false)) {
                    list = null
                    break
                }
            }
        }
        if (list != null) {
            val store = primary as EventsStore
            if (!list.isEmpty()) {
                // Only events that pass EventFilters.predicate are updated.
                for (element in CollectionUtils.asSequence(list).filter(EventFilters.predicate)) {
                    val event = element as SdkEvent
                    val database = store.database as DatabaseManager?
                    if (database != null) {
                        // The count is lowered but never below zero: a stored 5 minus 3 gives 2,
                        // and a stored 5 minus 8 gives 0. As in insertEvent, the three
                        // placeholders are filled in order.
                        val statement = String.format(
                            "UPDATE sdk_events SET count= CASE WHEN count-%1s>0 THEN (count-%2s) ELSE 0 END WHERE key=%3s",
                            event.count.toString(), event.count.toString(), sqlLiteral(event.key)
                        )
                        (database.executor as SerialExecutor).execute(QueuedStatement(23, database, statement, false))
                    }
                }
            }
        }
    }

    override fun resetState() {
        (secondary as CompletionSource).setResult(null)
    }

    override fun onSelected(right: LeftRight?) {
        // A null selection is ignored.
        if (right != null) {
            (secondary as (LeftRight) -> Unit)(right)
        }
    }

    fun addMarker(options: MarkerSettings): MapMarker? {
        try {
            val delegate = primary as MapDelegateProxy
            val obtain = delegate.T()
            ParcelHelper.writeParcelable(obtain, options)
            val reply = delegate.R(obtain, 11)
            val binder = reply.readStrongBinder()
            val marker: MarkerDelegate?
            if (binder == null) {
                marker = null
            } else {
                val local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate")
                marker = if (local is MarkerDelegate) {
                    local
                } else {
                    MarkerDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 5)
                }
            }
            reply.recycle()
            // A null binder yields null. markerType 1 selects AdvancedMapMarker, and any other
            // type a plain MapMarker.
            if (marker != null) {
                if (options.markerType == 1) {
                    return AdvancedMapMarker(marker)
                }
                return MapMarker(marker)
            }
            return null
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    fun writeCameraUpdate(update: DispatchRunnable) {
        try {
            val delegate = primary as MapDelegateProxy
            val wrapper = update.wrapped as ObjectWrapper
            val obtain = delegate.T()
            ParcelHelper.writeStrongInterface(obtain, wrapper)
            delegate.V(obtain, 5)
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    /**
     * Builds a stream spec for every use case. Attached use cases keep their existing spec unless
     * the selection returns a new one for their surface, and new use cases get the selected spec.
     * With no new use cases the frame-rate limit is Int.MAX_VALUE and only attached specs are
     * returned.
     */
    fun resolveStreamSpecs(
        cameraMode: Int,
        cameraInfoInternal: CameraInfoSource,
        newUseCases: ArrayList<*>,
        attachedUseCases: ArrayList<*>,
        cameraConfig: CameraConfiguration,
        targetFrameRate: Range<*>,
        isFeatureCombination: Boolean
    ): SpecResolution {
        val attachedSurfaces = ArrayList<AttachedSurface>()
        val cameraId = cameraInfoInternal.getCameraId()
        val specsByUseCase: MutableMap<Any?, Any?> = LinkedHashMap()
        val useCasesBySurface: MutableMap<Any?, Any?> = LinkedHashMap()
        // Each attached use case must already carry a stream spec with a resolution. It becomes an
        // AttachedSurface so the selection accounts for streams already in use.
        for (element in attachedUseCases) {
            val useCase = element as CameraUseCase
            val streamSpec = useCase.attachedStreamSpec
                ?: throw IllegalArgumentException("Attached stream spec cannot be null for already attached use cases.")
            val combinations = secondary as SurfaceCombinations?
                ?: throw IllegalStateException("Required value was null.")
            val inputFormat = useCase.currentConfig.getInputFormat()
            val resolution = useCase.attachedStreamSpec?.resolution
                ?: throw IllegalArgumentException("Attached surface resolution cannot be null for already attached use cases.")
            val streamUsage = useCase.currentConfig.getStreamUsage()
            // A camera id missing from the supported combination list fails the argument check
            // instead of being skipped.
            val combination = combinations.byCameraId.get(cameraId) as SurfaceCombination?
            Checks.checkArgument("No such camera id in supported combination list: " + cameraId, combination != null)
            val sizeDefinition = combination!!.sizeDefinitionFor(inputFormat)
            val surfaceConfig = SurfaceConfigs.transform(
                inputFormat, resolution, sizeDefinition, cameraMode,
                QueryMode.CAPTURE_SESSION_TABLES, streamUsage
            )
            val imageFormat = useCase.currentConfig.getInputFormat()
            val size = useCase.attachedStreamSpec?.resolution!!
            val dynamicRange = streamSpec.dynamicRange
            val captureTypes = SharedStreamUseCase.captureTypesOf(useCase)
            val implementationOptions = streamSpec.implementationOptions
            val sessionMode = useCase.currentConfig.retrieveOption(UseCaseConfiguration.OPTION_SESSION_MODE, 0) as Int
            val frameRate = useCase.currentConfig.retrieveOption(
                UseCaseConfiguration.OPTION_TARGET_FRAME_RATE, StreamSpecification.DEFAULT_FRAME_RATE
            ) as Range<*>? ?: throw IllegalArgumentException("Required value was null.")
            val strictFrameRate = useCase.currentConfig.retrieveOption(
                UseCaseConfiguration.OPTION_STRICT_FRAME_RATE, false
            ) as Boolean
            val attachedSurface = AttachedSurface(
                surfaceConfig, imageFormat, size, dynamicRange, captureTypes,
                implementationOptions, sessionMode, frameRate, strictFrameRate
            )
            attachedSurfaces.add(attachedSurface)
            useCasesBySurface.put(attachedSurface, useCase)
            specsByUseCase.put(useCase, streamSpec)
        }
        val pair = Pair(specsByUseCase, useCasesBySurface)
        val surfaceToUseCase = pair.second as Map<*, *>
        val configPairs = UseCaseConfigs.buildConfigPairs(
            newUseCases,
            cameraConfig.retrieveOption(CameraConfiguration.OPTION_CONFIG_FACTORY, ConfigFactory.EMPTY) as ConfigFactory,
            primary as CameraManagerHandle,
            targetFrameRate
        )
        val newCameraId = cameraInfoInternal.getCameraId()
        val suggestedSpecs: MutableMap<Any?, Any?> = LinkedHashMap()
        val frameRateLimit: Int
        if (!newUseCases.isEmpty()) {
            val useCasesByConfig = LinkedHashMap<Any?, Any?>()
            val surfaceSpecsByConfig = LinkedHashMap<Any?, Any?>()
            var sensorRect: Rect? = null
            try {
                // A NullPointerException from the sensor rect is tolerated, and the helper then
                // works without a sensor size.
                sensorRect = cameraInfoInternal.getSensorRect()
            } catch (e: NullPointerException) {
            }
            val sensorSize = if (sensorRect != null) SizeUtils.sizeOf(sensorRect) else null
            val helper = CompositeHelper(cameraInfoInternal, sensorSize)
            var previewStabilized = false
            for (element in newUseCases) {
                val useCase = element as CameraUseCase
                val configPair = configPairs.get(useCase) as ConfigPair?
                    ?: throw IllegalArgumentException("Required value was null.")
                val mergedConfig = useCase.mergeConfigs(cameraInfoInternal, configPair.extendedConfig, configPair.defaultConfig)
                useCasesByConfig.put(mergedConfig, useCase)
                surfaceSpecsByConfig.put(mergedConfig, helper.resolveSurfaceSpec(mergedConfig))
                // The flag reflects only the last preview or shared-stream use case in iteration
                // order.
                if (useCase is PreviewUseCase || useCase is SharedStreamUseCase) {
                    previewStabilized = mergedConfig.getMode() == 2
                }
            }
            val combinations = secondary as SurfaceCombinations?
                ?: throw IllegalStateException("Required value was null.")
            val attachedList = ArrayList<Any?>(surfaceToUseCase.keys)
            var hasQualifyingUseCase = false
            for (element in newUseCases) {
                if (UseCaseConfigs.qualifies(element as CameraUseCase)) {
                    hasQualifyingUseCase = true
                    break
                }
            }
            // At least one new use case must yield a surface spec before selection runs.
            Checks.checkArgument("No new use cases to be bound.", !surfaceSpecsByConfig.isEmpty())
            val combination = combinations.byCameraId.get(newCameraId) as SurfaceCombination?
            Checks.checkArgument("No such camera id in supported combination list: " + newCameraId, combination != null)
            val selection = combination!!.selectSpecs(
                cameraMode, attachedList, surfaceSpecsByConfig,
                previewStabilized, hasQualifyingUseCase, isFeatureCombination
            )
            val specsByConfig = selection.specsByConfig
            val specsByAttached = selection.specsByAttached
            frameRateLimit = selection.frameRateLimit
            for ((key, value) in useCasesByConfig) {
                val spec = specsByConfig.get(key) ?: throw IllegalArgumentException("Required value was null.")
                suggestedSpecs.put(value, spec)
            }
            // Only keys that are surfaces built above map back to a use case; other keys are
            // ignored.
            for ((key, value) in specsByAttached as Map<*, *>) {
                if (surfaceToUseCase.containsKey(key)) {
                    val useCase = surfaceToUseCase.get(key) ?: throw IllegalArgumentException("Required value was null.")
                    suggestedSpecs.put(useCase, value)
                }
            }
        } else {
            frameRateLimit = Int.MAX_VALUE
        }
        val first = pair.first as Map<Any?, Any?>
        // Kotlin's Map.plus returns a LinkedHashMap, so attached use cases stay first in order. An
        // entry in suggestedSpecs replaces an attached use case's original spec.
        val merged = first.plus(suggestedSpecs) as LinkedHashMap<Any?, Any?>
        return SpecResolution(frameRateLimit, merged)
    }

    fun invokeVoid() {
        try {
            val delegate = primary as MapDelegateProxy
            delegate.V(delegate.T(), 14)
        } catch (e: RemoteException) {
            throw RemoteCallException(18, e)
        }
    }

    fun discoverRegistrars(): ArrayList<RegistrarEntry> {
        val result = ArrayList<RegistrarEntry>()
        val context = primary as Context?
        val cls = (secondary as RegistrarFinder).serviceClass as Class<*>
        var bundle: Bundle? = null
        try {
            // A null context throws here, since only NameNotFoundException is caught.
            val packageManager = context!!.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val serviceInfo = packageManager.getServiceInfo(ComponentName(context, cls), PackageManager.GET_META_DATA)
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$cls has no service info.")
                } else {
                    bundle = serviceInfo.metaData
                }
            }
        } catch (unused: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val strings: List<String?>?
        if (bundle == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            strings = Collections.emptyList<String?>()
        } else {
            strings = java.util.ArrayList()
            // Keeps keys that start with the registrar prefix and whose value is the registrar
            // marker, and strips the prefix: "com.google.firebase.components:a.b.C" yields
            // "a.b.C".
            for (str in bundle.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar" == bundle.get(str) && str.startsWith("com.google.firebase.components:")) {
                    (strings as ArrayList<String?>).add(str.substring("com.google.firebase.components:".length))
                }
            }
        }
        strings.forEach {
            result.add(RegistrarEntry(it, 0))
        }


        return result
    }

    fun measurePerformanceClass(): Int {
            // Constants
            val LOW_CPU_THRESHOLD = 2
            val LOW_RAM_THRESHOLD = 2L * 1024 * 1024 * 1024 // 2 GB
            val AVERAGE_CPU_THRESHOLD = 8
            val AVERAGE_MEMORY_CLASS_THRESHOLD = 160 // in MB
            val HIGH_CPU_FREQ_THRESHOLD = 2055 // in MHz

        val cpuCount = Runtime.getRuntime().availableProcessors()
        var ramSize: Long? = null
        var memoryClass: Int? = null
        var cpuFreq: Int? = null
        try {
            // Total RAM is reported in megabytes; convert to bytes when known.
            var totalRam = DeviceMemory.totalRamMegabytes(primary as Context)
            if (totalRam > -1L) {
                totalRam *= 1048576L
            }
            ramSize = totalRam
            // totalRam stays -1 when unknown, which is under the 2 GB threshold and classifies as
            // LOW. For example, 3072 MB is 3221225472 bytes, which is above 2147483648, so
            // classification continues.
            if (cpuCount <= LOW_CPU_THRESHOLD || totalRam <= LOW_RAM_THRESHOLD) {
                logDeviceInfo("LOW", cpuCount, ramSize, memoryClass, cpuFreq)
                return 0
            } else {
                memoryClass = (secondary as ActivityManager?)!!.memoryClass
                cpuFreq = sumCpuMaxFreq()
                // cpuFreq is the sum of per-core maxima, so 8 cores at 1800 MHz give 14400 and
                // clear the 2055 threshold. An unreadable core only lowers the sum.
                if (memoryClass <= AVERAGE_MEMORY_CLASS_THRESHOLD || cpuCount < AVERAGE_CPU_THRESHOLD || cpuFreq <= HIGH_CPU_FREQ_THRESHOLD) {
                    logDeviceInfo("AVERAGE", cpuCount, ramSize, memoryClass, cpuFreq)
                    return 1
                } else {
                    logDeviceInfo("HIGH", cpuCount, ramSize, memoryClass, cpuFreq)
                    return 2
                }
            }
        } catch (e: OutOfMemoryError) {
            SdkLogger.logError("IBG-Core", "OOM error while measuring device performance class", e)
            logDeviceInfo("HIGH", cpuCount, ramSize, memoryClass, cpuFreq)
            return 2
        } catch (e: Exception) {
            SdkLogger.logError("IBG-Core", "Error while measuring device performance class", e)
            logDeviceInfo("HIGH", cpuCount, ramSize, memoryClass, cpuFreq)
            return 2
        }
    }

    fun awaitReports(){
        synchronized(this) {
            // Waits on each future in order while holding the lock. The first failure stops
            // waiting on the rest and is only logged.
            val result = runCatching {
                (secondary as ArrayList<*>).forEach { (it as Future<*>).get() }
            }
            ResultLogging.logFailure(6, result, "Error while finalizing ReportModifier.", null)
        }
    }


