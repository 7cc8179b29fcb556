// Library-internal kinds of the merged class AppDispatcher, moved out of AppDispatcher.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core6

import android.app.Application
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.profileinstaller.ProfileInstallReceiver
import app.actions.PendingAction
import app.apiargs.ApiArgs
import app.apioptions.ApiDescriptor
import app.apioptions.CallOptions
import app.apioptions.CallOptionsParcel
import app.appsettings.AppSettings
import app.auth.AuthCallback
import app.auth.AuthClient
import app.auth.AuthParcels
import app.auth.AuthService
import app.authrequests.AuthRequest
import app.bitmaps.BitmapTarget
import app.bitmaptasks.BitmapTask
import app.camera.IndexedRunnable
import app.camera.ZoomHandler
import app.cameracompat.CharacteristicsCompat
import app.cameracompat.DeviceApi28Impl
import app.cameracompat.DeviceBaseImpl
import app.cameracompat.DeviceHandlerParams
import app.cards.CardsCallback
import app.collection.SimpleCache
import app.common.Wrapper
import app.crash.Crash
import app.crashconfig.CrashConfig
import app.crashservices.CrashServices
import app.credentialrequests.CredentialRequest
import app.credentials.CredentialBinderProxy
import app.credentials.CredentialCallback
import app.credentials.CredentialClient
import app.credentials.CredentialService
import app.disable.DisableTask
import app.events.SessionEvent
import app.feed.FeedFragment
import app.gms.ResultHandler
import app.gmslisteners.ListenerRegistration
import app.instabug.ApplicationHolder
import app.locale.LocaleCallable
import app.localization.LocaleResolver
import app.location.LocationFragment
import app.log.DebugLog
import app.measurement.EventInterceptor
import app.measurement.EventLogger
import app.measurement.MeasurementTask
import app.metadata.MetadataProvider
import app.metadataservices.MetadataServices
import app.navigation.FeedActions
import app.network.Request
import app.network.RequestBuilder
import app.network.RequestCallbacks
import app.network.RequestParameter
import app.parcelcodec.ParcelCodec
import app.parcels.ParcelWriter
import app.pause.PauseTask
import app.permissions.PermissionPromptListener
import app.phenotype.PhenotypeState
import app.profiles.InstallDiagnostics
import app.quirks.QuirkRegistry
import app.recording.RecordingListener
import app.reports.ReportController
import app.requests.RequestStateHelper
import app.results.ActionResult
import app.sessions.SessionSettings
import app.sheets.InsetsCallback
import app.sheets.SheetDialog
import app.startup.SplashTask
import app.state.StateItem
import app.support.ApiChecker
import app.support.CoreSettings
import app.support.ErrorReporter
import app.sync.SessionSync
import app.telemetry.TelemetryCallback
import app.telemetry.TelemetryClient
import app.telemetry.TelemetryRequest
import app.telemetry.TelemetryService
import app.theme.ThemeTask
import app.threading.TaskExecutors
import app.upload.CrashUploadCallback
import app.util.ExecutionGuard
import app.util.MapUtils
import app.widgets.StopListener
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.instabug.bug.internal.video.ScreenRecordingService
import com.instabug.library.core.plugin.a_2
import com.instabug.library.core.plugin.f_2
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.util.BitmapUtils
import com.torlarel.app.model.LeftRight
import java.util.Objects
import okhttp3.Address
import okhttp3.HttpUrl
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealRoutePlanner
import okhttp3.internal.connection.RoutePlanner
import org.json.JSONException
import org.json.JSONObject

// AppDispatcher.kt, first-commit lines 146-148:
    BitmapUtils.OnBitmapReady,
    EventInterceptor,
    RecordingListener,

// AppDispatcher.kt, first-commit lines 150-160:
    RemoteCall<Any, Any>,
    OnApplyWindowInsetsListener,
    PermissionPromptListener,
    InstallDiagnostics,
    ResultHandler,
    RoutePlanner,
    FeedActions,
    ZoomHandler,
    SuccessContinuation<AppSettings, Void>,
    StopListener,
    PendingAction {

// AppDispatcher.kt, first-commit lines 210-257:
            ApiChecker.checkAndRun("Instabug.pauseSdk", PauseTask(29))
        }

        @JvmStatic
        fun buildStateLogsRequest(crash: Crash): Request {
            val builder = RequestBuilder()
            val token = crash.temporaryServerToken
            // A null token leaves an empty path segment, "/crashes//state_logs". The token "abc"
            // gives "/crashes/abc/state_logs".
            builder.endpoint = "/crashes/:crash_token/state_logs".replace(":crash_token", token ?: "")
            builder.method = "POST"
            RequestStateHelper.appendState(builder, crash.state)
            val state = crash.state
            if (state != null) {
                val list = state.getStateItems(true)
                if (list.size > 0) {
                    for (item in list) {
                        val stateItem = item as StateItem
                        val key = stateItem.key
                        // Items with a null key are skipped, and a null value is sent as an empty
                        // string.
                        if (key != null) {
                            builder.addParameter(RequestParameter(key, stateItem.value ?: ""))
                        }
                    }
                }
            }
            return builder.build()
        }

        @JvmStatic
        fun getSharedInstance(): AppDispatcher {
            // Created on first call through the no-arg constructor: a new NetworkManager with kind
            // 8.
            if (shared == null) shared = AppDispatcher()
            return shared!!
        }

        @JvmStatic
        fun getInstance(): AppDispatcher? {
            val holder = ApplicationHolder.instance
            // Stays null until an application holder exists. The first call after that creates the
            // instance with kind 0.
            if (instance == null && holder != null) {
                val sdk = SdkDelegate.get(holder.application as Application?)
                instance = AppDispatcher(sdk, 0)
            }
            return instance

// AppDispatcher.kt, first-commit lines 263-272:
            ApiChecker.checkAndRun("Instabug.disable", DisableTask(29))
        }

        @JvmStatic
        @Synchronized
        fun runWhenReady() {
            // Does nothing while the guard is active. Otherwise the task runs on the executor, not
            // on the caller's thread.
            if (ExecutionGuard.active) return
            TaskExecutors.executor.execute(MeasurementTask(10))

// AppDispatcher.kt, first-commit lines 289-392:
    /**
     * Never returns normally: the cache is created if absent, then IllegalStateException is
     * thrown.
     */
    fun requirePhenotypeContext(): Any {
        if (PhenotypeState.cache == null) {
            PhenotypeState.cache = SimpleCache()
        }
        synchronized(PhenotypeState.lock) {}
        throw IllegalStateException("Must call PhenotypeContext.setContext() first")
    }

    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val logger = delegate as EventLogger
        // Any non-empty origin throws. Only a null or empty origin is logged, as "_err" from
        // "auto" with the current time.
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * Kind 9 calls the credential service, kind 10 the auth service, and any other kind the
     * telemetry service. Each call completes through a callback bound to source.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any>) {
        when (kind) {
            9 -> {
                val request = delegate as CredentialRequest
                val credentialClient = client as CredentialClient
                val callback = CredentialCallback(0, source)
                val service = credentialClient.getService() as CredentialService
                val options = CallOptions(-1, -1, 0, true)
                val optionsParcel = CallOptionsParcel(options)
                val proxy = service as CredentialBinderProxy
                val parcel = Parcel.obtain()
                // The write order here (token, callback binder, request, options) must match the
                // order the remote service reads in. The interface token goes first so the
                // receiver can check the descriptor.
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(parcel, request)
                ParcelWriter.writeParcelable(parcel, optionsParcel)
                proxy.transact(parcel, 6)
            }
            10 -> {
                val authClient = client as AuthClient
                val callback = AuthCallback(1, source)
                val service = authClient.getService() as AuthService
                val request = delegate as AuthRequest
                val parcel = service.b()
                parcel.writeStrongBinder(callback)
                AuthParcels.writeParcelable(parcel, request)
                service.d(parcel, 1)
            }
            else -> {
                val telemetryClient = client as TelemetryClient
                val callback = TelemetryCallback(1, source)
                val service = telemetryClient.getService() as TelemetryService
                val request = delegate as TelemetryRequest
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.d)
                parcel.writeStrongBinder(callback)
                ParcelCodec.writeParcelable(parcel, request)
                // A null binder follows the request to keep the layout the remote side reads; it
                // arrives as an absent binder.
                parcel.writeStrongBinder(null)
                service.a(parcel, 2)
            }
        }
    }

    /**
     * The recording's path is handed off before the service leaves the foreground, with its
     * notification removed, and stops itself.
     */
    override fun onRecordingFailed(error: Throwable) {
        val service = delegate as ScreenRecordingService
        val recording = service.c
        if (recording != null) {
            val path = recording.path as String
            TaskExecutors.submit(IndexedRunnable(28, recording, path))
        }
        service.stopForeground(true)
        service.stopSelf()
    }

    override fun onCaptureCompleted(result: TotalCaptureResult) {}

    override fun onBackPressed() {
        (delegate as FeedFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onActionHandled(action: ActionResult) {}

    override fun getMaxZoomRatio(): Float {
        val maxZoom: Float? = (delegate as CharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        // The result is clamped to at least 1.0, matching getMinZoomRatio, so max is never below
        // min. Null or 0.5 gives 1.0, and 4.0 stays 4.0.
        return if (maxZoom == null) 1.0f else if (maxZoom < 1.0f) 1.0f else maxZoom
    }

    override fun requestLocationPermission() {

// AppDispatcher.kt, first-commit lines 399-496:
    }

    /**
     * The RoutePlanner members forward unchanged to the RealRoutePlanner delegate.
     */
    override fun isCanceled(): Boolean {
        return (delegate as RealRoutePlanner).isCanceled()
    }

    override fun sameHostAndPort(url: HttpUrl): Boolean {
        return (delegate as RealRoutePlanner).sameHostAndPort(url)
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onInstallResult(code: Int, data: Any?) {
        val s = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as the Throwable, and the others as
        // debug. Unlisted codes such as 9 log an empty message. The receiver always gets the raw
        // code.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", s)
        } else {
            Log.e("ProfileInstaller", s, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onResultReceived(result: Any?) {
        (delegate as ListenerRegistration).holder.clear()
    }

    override fun getMinZoomRatio(): Float {
        return 1.0f
    }

    override val address: Address
        get() = (delegate as RealRoutePlanner).address

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            11 -> {
                val coordinatorLayout = delegate as CoordinatorLayout
                // Work is done only when the insets changed. Drawing is skipped when there is no
                // top inset and no background.
                if (!Objects.equals(coordinatorLayout.H, insets)) {
                    coordinatorLayout.H = insets
                    coordinatorLayout.I = insets.systemWindowInsetTop > 0
                    coordinatorLayout.setWillNotDraw(!coordinatorLayout.I && coordinatorLayout.background == null)
                    if (!insets.isConsumed) {
                        for (i in 0 until coordinatorLayout.childCount) {
                            val child = coordinatorLayout.getChildAt(i)
                            if (child.fitsSystemWindows && (child.layoutParams as CoordinatorLayout.LayoutParams).behavior != null && insets.isConsumed) break
                        }
                    }
                    // Layout is requested only after new insets were stored.
                    coordinatorLayout.requestLayout()
                }
                return insets
            }
            else -> {
                val sheet = delegate as SheetDialog
                val edgeToEdgeCallback = sheet.edgeToEdgeCallback
                if (edgeToEdgeCallback != null) {
                    // The previous callback is removed before a new one is added, so only one
                    // inset callback stays registered. The insets are returned unconsumed.
                    sheet.behavior.callbacks.remove(edgeToEdgeCallback)
                }
                val newCallback = InsetsCallback(sheet.sheetView, insets)
                sheet.edgeToEdgeCallback = newCallback
                newCallback.setWindow(sheet.window)
                sheet.behavior.addCallback(sheet.edgeToEdgeCallback)
                return insets
            }
        }
    }

    override fun onBitmapFailedToLoad() {}

    override fun onBitmapReady(bitmap: Bitmap?) {
        val target = delegate as BitmapTarget
        // The bitmap, which may be null, is posted with its target rather than used on this
        // thread.
        TaskExecutors.post(BitmapTask(5, target, bitmap))

// AppDispatcher.kt, first-commit lines 506-549:
                activity.lifecycleScope.launch(block = SplashTask(activity, null, 1))
            }
        }
    }

    override fun hasNext(failedConnection: RealConnection?): Boolean {
        return (delegate as RealRoutePlanner).hasNext(failedConnection)
    }

    override val deferredPlans: ArrayDeque<RoutePlanner.Plan>
        get() = (delegate as RealRoutePlanner).deferredPlans

    override fun onSideSelected(right: LeftRight?) {
        (delegate as FeedFragment).sideListener.onSideSelected(right)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            6 -> {
                SessionSettings.getInstance()
                // Events are synced only while session settings are enabled.
                if (SessionSettings.isEnabled()) {
                    SessionSync.getInstance().sync(delegate as Array<SessionEvent>)
                }
            }
            else -> {
                // Does nothing until the shared instance exists.
                if (getInstance() != null) {
                    val sdk = getInstance()!!.delegate as SdkDelegate
                    val newLocale = delegate as Locale?
                    LocaleResolver.getInstance()
                    val context = sdk.getContext()
                    val locale = LocaleResolver.resolve(context)
                    // Plugins are told only when the resolved locale differs from the new one, and
                    // they receive both.
                    if (locale != newLocale) {
                        CoreSettings.getInstance().locale = newLocale
                        synchronized(f_2.a_3) {
                            if (f_2.c("notifyPluginsLocaleChanged()")) {
                                val plugins = f_2.b
                                val size = plugins.size
                                for (i in 0 until size) {
                                    (plugins[i] as a_2).onLocaleChanged(locale, newLocale)

// AppDispatcher.kt, first-commit lines 554-681:
                }
            }
        }
    }

    override fun plan(): RoutePlanner.Plan {
        return (delegate as RealRoutePlanner).plan()
    }

    override fun onStop() {}

    override fun then(settings: AppSettings?): Task<Void> {
        val wrapper = delegate as Wrapper
        // Null settings send no cached reports, and the task still resolves with null.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val controller = wrapper.content as ReportController
        // Reports are sent before sendCompletion is completed, so waiters on it see the send
        // already started.
        ReportController.prepare(controller)
        controller.reportingCoordinator.sendReports(controller.worker.executor, null)
        controller.sendCompletion.complete(null)
        return Tasks.forResult(null)
    }

    @Throws(JSONException::class)
    fun sendCrash(callbacks: RequestCallbacks, crash: Crash, retry: Boolean) {
        val attachmentsHolder = crash.attachmentsHolder
        DebugLog.d("IBG-CR", "Reporting crash with crash message: " + crash.crashMessage)
        val handled = crash.isHandled
        val metadata = crash.metadata
        // Handled crashes go to "/crashes/non_fatal" and the rest go to "/crashes".
        val endpoint = if (handled) "/crashes/non_fatal" else "/crashes"
        val builder = RequestBuilder()
        builder.endpoint = endpoint
        builder.method = "POST"
        RequestStateHelper.appendState(builder, crash.state)
        // The same metadata value is sent both as the "id" header and as the "id" parameter.
        val id = metadata.value as String?
        if (id != null) {
            builder.addHeader(RequestParameter("id", id))
        }
        val state = crash.state
        if (state != null) {
            val items = state.getItems((CrashServices.getConfig() as CrashConfig).stateKeys)
            for (entry in MapUtils.select((MetadataServices.getProvider() as MetadataProvider).getMetadata(), items).entries) {
                builder.addParameter(RequestParameter(entry.key as String, entry.value))
            }
        }
        val currentState = crash.state
        // The report time is taken from the crash text only when the state is absent or minimal,
        // or its own reportedAt is 0. A value of 0 is not sent, and "12345" is sent as 12345. A
        // parse failure is reported and the request still goes out.
        if (currentState == null || currentState.minimalState || currentState.reportedAt == 0L) {
            try {
                val reportedAtText = crash.reportedAt
                val parseLong = if (reportedAtText != null) reportedAtText.toLong() else 0L
                if (parseLong != 0L) {
                    builder.addParameter(RequestParameter("reported_at", parseLong))
                }
            } catch (e: Exception) {
                ErrorReporter.report(0, "Failed to update reported_at in crash reporting request.", e)
            }
        }
        val message = crash.crashMessage
        if (message != null) {
            CoreSettings.addParameter("title", message, builder)
        }
        builder.addParameter(RequestParameter("handled", crash.isHandled))
        val threadsDetails = crash.threadsDetails
        if (threadsDetails != null) {
            CoreSettings.addParameter("threads_details", threadsDetails, builder)
        }
        val groupingString = crash.groupingString
        if (groupingString != null) {
            // groupingString must be valid JSON. A JSONException leaves this method, as declared,
            // and no request is sent.
            builder.addParameter(RequestParameter("grouping_string", JSONObject(groupingString)))
        }
        val level = crash.level
        if (level != null) {
            builder.addParameter(RequestParameter("level", level.getSeverity()))
        }
        val crashId = metadata.value as String?
        if (crashId != null) {
            CoreSettings.addParameter("id", crashId, builder)
        }
        val attachments = attachmentsHolder.attachments as ArrayList<*>?
        if (attachments != null && attachments.size > 0) {
            builder.addParameter(RequestParameter("attachments_count", (attachmentsHolder.attachments as ArrayList<*>).size))
        }
        val request = builder.build()
        (delegate as NetworkManager).doRequestOnSameThread(1, request, CrashUploadCallback(callbacks, crash, retry))
    }

    /**
     * api is not kept; only args and kind are stored.
     */
    constructor(api: ApiDescriptor?, args: ApiArgs?, kind: Int) : this(args, kind)

    constructor() : this(NetworkManager.newInstance(), 8)

    constructor(manager: com.instabug.bug.userConsent.b_2) : this(manager, 5)

    /**
     * The delegate is the registry's lookup result for that quirk, which may be null.
     */
    constructor(quirks: QuirkRegistry) : this(quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java), 27)

    /**
     * On API 28 and above the device must be non-null and handler is not used. Below 28 the
     * handler is wrapped with the device.
     */
    constructor(device: CameraDevice, handler: Handler?) : this(
        if (Build.VERSION.SDK_INT >= 28)
            DeviceApi28Impl(Objects.requireNonNull(device), null)
        else
            DeviceBaseImpl(device, DeviceHandlerParams(handler)),
        24
    )

    /**
     * The EditText is stored wrapped, with kind 3.
     */
    constructor(text: EditText) : this(Wrapper(text), 3)
}
