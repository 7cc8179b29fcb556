// Library-internal kinds of the merged class MultiTypeCallback, moved out of MultiTypeCallback.kt verbatim, in their
// original order: CameraX's capture-session and preview-surface futures (apply, attach, the
// CameraController constructor), datatransport's event-store deletes and dropped-event counts
// (execute), Firebase's library-version components (create), Firebase messaging's intent dispatch
// (onComplete 3) and request tracker (then); the served libraries run their own. Two app bodies
// are here too because no caller in the tree or the first commit builds them: a MainActivity's
// window insets (this tree's MainActivity sets no insets listener) and the location settings'
// resolution (nothing asks for the location settings). Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.feed

// MultiTypeCallback.kt, first-commit lines 3-55 (the imports the class no longer uses):
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import activityresult.ResultLauncher
import activityresult.SenderRequest
import apierrors.ResolvableServiceException
import apierrors.ServiceException
import cameraimpl.CallbackRegistry
import cameraimpl.ManagedSurface
import cameraimpl.SurfaceUnavailableException
import camerasurfaces.FixedSurface
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseCommonRegistrar
import completers.CompleterAttacher
import completers.FutureCompleter
import components.ComponentProvider
import consumers.CompleterConsumer
import dropreasons.DropReason
import eventstore.SqlEventStore
import executors.DirectExecutors
import futures.FutureFunction
import futures.FutureHelpers
import futures.ImmediateResultFuture
import guard.GuardedAction
import insets.InsetsListener
import insets.WindowInsetsState
import location.LocationManager2
import logging.Logger2
import messaging.IntentDispatcher
import messaging.RequestTracker
import preview.PreviewSurfaceHolder
import registrar.VersionSource
import runtime.CaptureResultListener
import runtime.CaptureSessionHandle
import runtime.ComponentLookup
import runtime.SyncSession
import tasks.FailureListener
import tasks.TaskContinuation
import upload.EventUploader
import versions.VersionComponent

// MultiTypeCallback.kt, first-commit lines 69-151:
    constructor(controller: androidx.camera.view.a_2, registry: CallbackRegistry, listeners: ArrayList<Any?>) :
        this(5, registry, listeners)

    /**
     * Kind 1 tears down a capture session and its fixed surface; any other kind checks the
     * surfaces gathered for a new session. Both return a future rather than throwing, so failures
     * reach the caller through that future.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        when (kind) {
            1 -> {
                val session = target as CaptureSessionHandle
                val surface: ManagedSurface = data as FixedSurface
                // The session is closed before the surface it draws into, and only then released.
                // The returned future is release()'s, so the caller waits on the release, not on
                // the closes.
                session.close()
                surface.close()
                return session.release()
            }
            else -> {
                val session = target as SyncSession
                val surfaces = data as ArrayList<*>
                val results = input as List<Any?>
                Logger2.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + results)
                // There are three outcomes. No results gives a failed future holding an
                // IllegalArgumentException. Any null result fails with a
                // SurfaceUnavailableException for the surface at the first null's index; for
                // example, results [a, null, null] name surfaces[1]. Otherwise the results list
                // itself is the success value. This relies on results and surfaces sharing order
                // and size.
                val future: ImmediateResultFuture = if (results.isEmpty()) {
                    ImmediateResultFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                } else if (results.contains(null)) {
                    ImmediateResultFuture(
                        SurfaceUnavailableException("Surface closed", surfaces[results.indexOf(null)] as ManagedSurface),
                        1,
                    )
                } else {
                    FutureHelpers.immediate(results)
                }
                return future
            }
        }
    }

    /**
     * Kind 12 deletes uploaded events by id; any other kind records dropped-event counts. Both run
     * their SQL directly and return null.
     */
    override fun execute(): Any? {
        when (kind) {
            12 -> {
                val uploader = target as EventUploader
                val ids = data as Iterable<*>
                val store = uploader.eventStore as SqlEventStore
                // With no ids the statement is never compiled or run, so an empty batch touches
                // nothing.
                if (ids.iterator().hasNext()) {
                    // The id list is built into the SQL text by SqlEventStore.toIdList rather than
                    // bound as arguments.
                    val sql = "DELETE FROM events WHERE _id in " + SqlEventStore.toIdList(ids)
                    store.getDb().compileStatement(sql).execute()
                }
                return null
            }
            else -> {
                val uploader = target as EventUploader
                // Each map entry is a key with its count; for example, {"k": 3} records 3 drops
                // under "k". Every entry gets the same drop reason, and each Int count is widened
                // to Long before it is recorded.
                for (entry in (data as HashMap<*, *>).entries) {
                    val metricsStore = uploader.metricsStore
                    val count = (entry.value as Int).toLong()
                    val reason = DropReason.INVALID_PAYLOD
                    val key = entry.key as String
                    (metricsStore as SqlEventStore).recordDropped(count, reason, key)
                }
                return null
            }
        }
    }

    /**
     * Runs on each insets dispatch. The coordinator layout's bottom padding follows the bottom
     * inset and the status bar view's height follows the top inset.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val layout: View = target as CoordinatorLayout
        val activity = data as MainActivity
        val bars = insets.impl.getInsets(655)
        // Bottom inset pads the layout, top inset sizes the status bar view.
        layout.setPadding(0, 0, 0, bars.bottom)
        val layoutParams = activity.binding.statusBarView.layoutParams
        layoutParams.height = bars.top
        // Assigning layoutParams back, rather than only changing height on the object, makes the
        // view request a new layout with the new height.
        activity.binding.statusBarView.layoutParams = layoutParams
        return WindowInsetsState.CONSUMED
    }

// MultiTypeCallback.kt, first-commit line 170 (in onComplete):
            3 -> (target as IntentDispatcher).dispatch(data as Intent)

// MultiTypeCallback.kt, first-commit lines 185-286:
    override fun onFailure(e: Exception) {
        val launcher = target as ResultLauncher
        val helper = data as LocationManager2
        // Any exception that is not a ServiceException throws a ClassCastException here. Only
        // codes 6 and 8502 lead to any action; every other status code returns with nothing shown
        // or launched.
        val statusCode = (e as ServiceException).status.statusCode
        if (statusCode != 6) {
            if (statusCode != 8502) {
                return
            }
            // For this code nothing is launched: a warning is logged and a long toast tells the
            // user to fix the settings in Settings.
            AppLog.logWarning()
            Toast.makeText(
                helper.context,
                "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // Status 6 can be resolved by the user: launch the resolution.
        try {
            // The resolution's intent sender is launched with no fill-in intent and zero flag
            // values. If sending fails, the SendIntentException is logged and the failure goes no
            // further.
            val resolution = (e as ResolvableServiceException).status.resolution
            val intentSender = resolution.intentSender
            launcher.launch(SenderRequest(intentSender, null, 0, 0))
        } catch (sendError: IntentSender.SendIntentException) {
            AppLog.logFailure()
        }
    }

    /**
     * Both kinds hook the completer into an asynchronous source and return a string that labels
     * the wait. Kind 5 waits for a capture result; any other kind waits for the preview to take a
     * surface.
     */
    override fun attach(completer: FutureCompleter): Any? {
        when (kind) {
            5 -> {
                val registry = target as CallbackRegistry
                val listeners = data as ArrayList<Any?>
                val listener = CaptureResultListener(completer, registry)
                // The listener is kept in the shared list as well as registered, so whoever holds
                // the list can reach it later. It runs on a direct executor, on whichever thread
                // the registry calls back on.
                listeners.add(listener)
                registry.addCallback(DirectExecutors.get(), listener)
                return "waitForCaptureResult"
            }
            else -> {
                val holder = target as PreviewSurfaceHolder
                val surface = data as Surface
                Logger2.debug("TextureViewImpl", "Surface set on Preview.")
                // The completer goes into the request's result consumer, so it completes when the
                // request reports what happened to the surface.
                holder.request.provideSurface(surface, DirectExecutors.get(), CompleterConsumer(completer, 3))
                return "provideSurface[request=" + holder.request + " surface=" + surface + "]"
            }
        }
    }

    /**
     * Builds a version component named by target, whose value depends on source.kind: 11 gives the
     * target SDK, 12 the min SDK, 13 the device type and any other the installer package name.
     * Missing information yields an empty string, never null.
     */
    override fun create(container: ComponentLookup): Any? {
        val libraryName = target as String
        val source = data as VersionSource
        val context = container.get(Context::class.java) as Context
        val value: String
        when (source.kind) {
            11 -> {
                val applicationInfo = context.applicationInfo
                value = if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            12 -> {
                val applicationInfo = context.applicationInfo
                value = if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            13 -> {
                val sdk = Build.VERSION.SDK_INT
                // The checks run in this order and the first match wins, so a device reporting
                // both television and watch features gets "tv". The embedded check runs only on
                // SDK 26 or later; older embedded devices get "".
                value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    "watch"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    "auto"
                } else if (sdk >= 26 && context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                    "embedded"
                } else {
                    ""
                }
            }
            else -> {
                // A null installer name, when no installer is recorded, gives "". Otherwise the
                // name passes through FirebaseCommonRegistrar.a before use.
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                value = if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
        return VersionComponent(libraryName, value)
    }

    override fun then(task: TaskResult): Any? {
        val tracker = target as RequestTracker
        val key = data as String
        // The key is removed while holding the tracker's lock, so other code synchronizing on the
        // same tracker never sees pending mid-change. The task is returned unchanged.
        synchronized(tracker) {
            tracker.pending.remove(key)
            return task
        }
    }
