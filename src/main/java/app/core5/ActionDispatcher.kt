/*
 * Bundles many unrelated callbacks in one class. The variant number picks the branch in onConfirm,
 * accept(client, source) and the single-int constructor, and payload carries the object that each
 * method casts to its own expected type. An instance therefore only works for the methods that
 * match the payload it was built with; any other method fails on its cast. build and removeAll
 * treat payload as a flat list of alternating header names and values, and the add methods pass
 * entries to HeaderChecks.addLenient along with this dispatcher. getInstance lazily creates one
 * shared variant-0 instance whose payload combines the step stores.
 */
package app.core5

import adapters.AdapterFactory
import adapters.AdapterInput
import analytics.MeasurementEventListener
import android.app.Dialog
import android.database.DataSetObserver
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.os.BadParcelableException
import android.os.Build
import android.os.Handler
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.widget.ImageView
import apicommon.CallbackHolder
import apicommon.RemoteCall
import api.ResponseAdapter
import app.ViewHierarchyState
import authapi.AuthApiClient
import authapi.AuthCallback
import authapi.AuthClient
import authapi.AuthServiceProxy
import authapi.ParcelWriter
import authmodel.AuthRequest
import bindings.ItemBinding
import camera.CaptureSessionApi28
import camera.HandlerParams
import clicks.ClickHandler
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.m1_2
import com.google.android.gms.internal.measurement.x_2
import com.google.android.gms.internal.measurement.y0_2
import com.instabug.library.model.State
import com.torlarel.app.fragment.ConfirmListener
import com.torlarel.app.fragment.PagerController
import com.torlarel.app.fragment.PagerFragment
import com.torlarel.app.fragment.SupportFragment
import common.FeatureStates
import common.HeaderChecks
import concurrency.SerialExecutor
import continuations.CallableContinuation
import crashreport.CrashController
import crashreport.CrashHandlingCallable
import crashreport.TaskAwaiter
import crashsettings.SettingsProvider
import display.StopFrameTask
import emoji.EmojiLoader
import gmsclient.RemoteClient
import graphics.ColorSource
import graphics.ContentColor
import helpers.DialogListener
import helpers.Dialogs
import helpers.UserSession
import holders.ValuePair
import http.HttpHeaderList
import imaging.BitmapListener
import listeners.CompositeListener
import app.datahub.PayloadListener
import loaders.CachedLoader
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import locationapi.LocationClient
import locationapi.LocationServiceProxy
import locationapi.ParcelCodec
import locationapi.StatusCallback
import locationmodel.LocationRequestData
import locator.CoreServiceLocator
import log.Logger
import network.ResponseCallback
import nodes.NodeLocals
import observers.StepObserver
import observers.ViewBinder
import pager.PageAdapter
import permissions.PermissionHelper
import popup.DismissListener
import reactive.ItemConsumer
import recordtasks.ReleaseTask
import registry.ServiceRegistry
import remote.RemoteCallException
import reporting.ReportBuilder
import reporting.ReportCallback
import repository.Repository
import runtime.BoundItem
import runtime.RequestCallback
import runtime.RequestHandler
import app.tasks6.TaskRunnable
import screens.LocationFragment
import session.SessionWrapper
import snapshots.ReadableState
import snapshots.StateFactory
import state.StateHolder
import steptasks.StepCallable
import store.StoreListener
import tasks.CompletionSource
import tasks.TaskResult
import textnodes.AccentColor
import textnodes.AccentColorLocals
import textnodes.ContentColorLocals
import textnodes.StyledTextNode
import textstate.FixedBooleanState
import textstate.LoadCallback
import threading.PoolProvider
import util.AppInfo
import util.DeviceInfo
import util.ThreadChecks
import widgets.ImageItemView
import wiring.Cache
import wiring.Configuration
import wiring.Interceptor
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeoutException

// Shared implementation of several callbacks; the behaviour is chosen by [variant]
class ActionDispatcher : RequestCallback, ItemConsumer, BitmapListener, DialogListener, ConfirmListener,
    AdapterFactory, RemoteCall, ColorSource, DismissListener, LoaderFactory, StepObserver {

    /**
     * Chooses the branch taken by onConfirm and accept(client, source), and picks the payload the
     * single-int constructor builds.
     */
    @JvmField
    val variant: Int

    /**
     * Holds the one object that every payload-based method casts. A missing or wrongly typed value
     * makes that cast throw.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves payload null, so it must be assigned before any method that casts payload is called.
     */
    constructor(variant: Int, flag: Boolean) {
        this.variant = variant
    }

    /**
     * A null bitmap is ignored. Otherwise the image view is reached through
     * CallbackHolder.callback, then ViewBinder.target, then BoundItem.owner, then
     * ImageItemView.imageView. Nothing is drawn when that view is null.
     */
    override fun onBitmapReady(bitmap: Bitmap?) {
        if (bitmap != null) {
            val imageView: ImageView? =
                ((((payload as CallbackHolder).callback as ViewBinder).target as BoundItem).owner as ImageItemView).imageView
            if (imageView != null) {
                imageView.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The cast of item only checks its type and throws if it is not a State.Action. Each call
     * decrements pendingActions once, for example from 3 to 2.
     */
    override fun accept(item: Any?) {
        item as State.Action
        val builder = payload as ReportBuilder
        builder.pendingActions--
        val callbackRef: Reference<*>? = builder.callbackRef as WeakReference<*>?
        if (callbackRef != null) {
            // If the weakly held callback has already been collected, notifyReady receives null.
            ReportBuilder.notifyReady(builder, callbackRef.get() as ReportCallback?)
        }
        Logger.logDebug("IBG-BR", "State Building finished action")
        // Clears the shared current task only after the report has been notified.
        StateHolder.currentTask = null
    }

    // 16L marks an unspecified color
    override fun produceColor(): Long {
        // Colour is resolved in three steps: the node's own producer, then the local accent
        // colour, then the local content colour. For example, if the producer returns 16 and no
        // accent is set, the content colour is returned.
        val node = payload as StyledTextNode
        val color = node.colorProducer.produceColor()
        if (color != 16L) {
            return color
        }
        val accentColor = NodeLocals.currentValueOf(node, AccentColorLocals.localAccentColor) as AccentColor?
        if (accentColor != null) {
            val value = accentColor.value
            if (value != 16L) {
                return value
            }
        }
        return (NodeLocals.currentValueOf(node, ContentColorLocals.localContentColor) as ContentColor).value
    }

    /**
     * Only status, error and body reach the handler; the url and headers are dropped.
     */
    override fun onRequestComplete(url: String?, status: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        (payload as RequestHandler).handleResponse(status, error, body)
    }

    /**
     * Each call builds a new ResponseAdapter around the given input.
     */
    override fun create(input: AdapterInput): Any {
        return ResponseAdapter(input)
    }

    fun submitStepsTask(key: String, value: String): FutureTask<*> {
        // StepCallable receives value before key. Keep that argument order if the signature
        // changes.
        val callable = StepCallable(this, value, key, 1)
        return PoolProvider.getInstance().executor.submit("user_steps", callable)
    }

    /**
     * Variant 7 moves the pager and refreshes it, variant 8 sends device details, and every other
     * variant asks for the fine location permission. For that last branch the payload must be a
     * LocationFragment.
     */
    override fun onConfirm() {
        when (variant) {
            7 -> {
                ((((payload as ValuePair).second as ItemBinding).listener as ClickHandler).controller as PagerController)
                    .pagerFragment.viewPager.setCurrentItem(2)
                val adapter: PageAdapter =
                    ((((payload as ValuePair).second as ItemBinding).listener as ClickHandler).controller as PagerController)
                        .pagerFragment.viewPager.getAdapter()
                // The view pager observer is read and called under the adapter's lock. The
                // adapter's general observable is notified afterwards, outside that lock.
                synchronized(adapter) {
                    val observer: DataSetObserver? = adapter.viewPagerObserver
                    if (observer != null) {
                        observer.onChanged()
                    }
                }
                adapter.observable.notifyChanged()
            }
            8 -> {
                val fragment = payload as SupportFragment
                // The progress dialog is handed to the ResponseCallback together with this
                // dispatcher.
                val dialog: Dialog = Dialogs.showProgress(fragment.requireContext(), true)
                fragment.apiClient.rtService.sendDeviceInfo(
                    UserSession.getInstance().getUserData().getEmail(),
                    AppInfo.getVersionName(fragment.requireContext()),
                    DeviceInfo.getDeviceName(),
                    Build.VERSION.SDK_INT.toString()
                ).enqueue(ResponseCallback(4, this, dialog))
            }
            else -> PermissionHelper.requestPermissions(
                (payload as LocationFragment).requireActivity(),
                arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                0
            )
        }
    }

    fun runStepsTask(key: String, value: String, extra: String) {
        // Runs in the background under the user_steps name with no result returned. The argument
        // order is (extra, key, value, 9).
        PoolProvider.execute(TaskRunnable(this, extra, key, value, 9), "user_steps")
    }

    /**
     * Detaches the session's listener from both registries, stops its tracker and releases its
     * recording. Each step is skipped when the registry, service or recording it needs is null.
     */
    fun release(wrapper: SessionWrapper) {
        val listener = wrapper.listener
        ServiceRegistry.getLifecycleRegistry()?.unregister(listener)
        ServiceRegistry.getGestureRegistry()?.unregister(listener)
        val tracker = wrapper.tracker
        // running is cleared before the stop task is posted, so a second release does not post it
        // again. The callback is cleared either way.
        if (tracker.running) {
            tracker.running = false
            val scheduler = tracker.scheduler
            scheduler.handler.post(StopFrameTask(scheduler, tracker, 0))
        }
        tracker.callback = null
        val recording = wrapper.recording
        if (recording != null) {
            val service = ServiceRegistry.getRecordingService()
            if (service != null) {
                (service.executor as SerialExecutor).execute(ReleaseTask(recording, service))
            }
        }
    }

    /**
     * Checks both the name and the value before adding.
     */
    fun add(name: String, value: String) {
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(value, name)
        HeaderChecks.addLenient(this, name, value)
    }

    override fun getType(): Type {
        return payload as Type
    }

    /**
     * Adds without checking the name or the value.
     */
    fun addLenient(name: String, value: String) {
        HeaderChecks.addLenient(this, name, value)
    }

    /**
     * Checks only the name, so the value may contain non-ASCII characters.
     */
    fun addUnsafeNonAscii(name: String, value: String) {
        HeaderChecks.checkName(name)
        addLenient(name, value)
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): HttpHeaderList {
        // Copies the alternating name and value list into an array, so later changes to payload do
        // not alter the built list.
        return HttpHeaderList((payload as ArrayList<String>).toTypedArray())
    }

    // Load state 1 means the fonts are already loaded
    fun getFontLoadedState(): ReadableState {
        val loader = EmojiLoader.get()
        if (loader.getLoadState() == 1) {
            return FixedBooleanState(true)
        }
        val state = StateFactory.create(false)
        loader.registerInitCallback(LoadCallback(state, this))
        return state
    }

    /**
     * Cancelling does nothing.
     */
    override fun onCancel() {}

    override fun build(registry: LoaderRegistry): Loader {
        // The registry argument is not used. Each loader wraps the same LoaderCache from payload,
        // which the variant-26 constructor creates.
        return CachedLoader(payload as LoaderCache, 1)
    }

    override fun run() {
        val state = payload as ViewHierarchyState
        Logger.logVerbose("IBG-BR", "setViewHierarchyState: $state")
        // Publishes the payload's ViewHierarchyState under the VIEW_HIERARCHY_V2 key.
        FeatureStates.setState("VIEW_HIERARCHY_V2", state)
    }

    /**
     * Holds the controller's lock for the whole handling, including the wait, so concurrent
     * uncaught exceptions are handled one at a time. Failures are logged and never rethrown.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, throwable: Throwable) {
        val controller = payload as CrashController
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled
            // for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            ThreadChecks.checkBackgroundThread()
            val currentTimeMillis = System.currentTimeMillis()
            val queue = controller.backgroundWorkers.queue
            val callable = CrashHandlingCallable(controller, currentTimeMillis, throwable, thread, settingsProvider)
            // Chains the crash task onto the queue's tail and advances the tail under the queue's
            // lock. Tasks therefore run in submission order.
            val task: TaskResult = synchronized(queue.lock) {
                val next = queue.tail.continueWithTask(queue.executor, CallableContinuation(callable, 24))
                queue.tail = next
                next
            }
            try {
                // Blocks until the chained task finishes. A timeout is caught before the general
                // Exception case, so it gets its own message.
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (error: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", error)
            }
        }
    }

    /**
     * Registers a listener at most once and keeps a (listener, j1_2 wrapper) pair for it. A
     * duplicate, matched by equals against each pair's first element, only logs a warning.
     */
    fun registerEventListener(listener: MeasurementEventListener) {
        val client = payload as m1_2
        val listeners = client.c
        val wrapper: j1_2 = synchronized(listeners) {
            for (i in 0 until listeners.size) {
                if (listener == (listeners[i] as Pair<*, *>).first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
            }
            val created = j1_2(listener)
            listeners.add(Pair(listener, created))
            created
        }
        // When client.f is set, registration is first tried directly on it. Only the listed
        // exception types fall through to client.a; any other exception propagates.
        if (client.f != null) {
            try {
                client.f.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                if (e !is RemoteException &&
                    e !is BadParcelableException &&
                    e !is IllegalArgumentException &&
                    e !is IllegalStateException &&
                    e !is NetworkOnMainThreadException &&
                    e !is NullPointerException &&
                    e !is SecurityException &&
                    e !is UnsupportedOperationException
                ) {
                    throw e
                }
                Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        // Reached when client.f is null or when the direct attempt failed with one of the listed
        // exceptions.
        client.a(y0_2(client, wrapper, 4))
    }

    /**
     * Names sit at even indexes with their values right after them, and names match ignoring case.
     * Example: [A,1,a,2,B,3] with "a" becomes [B,3].
     */
    fun removeAll(name: String) {
        val namesAndValues = payload as ArrayList<*>
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                // Removing a pair shifts the next pair into index i. Subtracting 2 before the
                // usual +2 makes the loop check that same index again.
                i -= 2
            }
            i += 2
        }
    }

    fun setFlagDisabled() {
        try {
            val proxy: x_2 = payload as mapsproxy.DelegateProxy
            val parcel = proxy.T()
            parcel.writeInt(0)
            proxy.V(parcel, 18)
        } catch (e: RemoteException) {
            // A RemoteException is rethrown as RemoteCallException with code 18.
            throw RemoteCallException(18, e)
        }
    }

    constructor(client: AuthApiClient, request: AuthRequest) {
        variant = 12
        // Stores the request that accept(client, source) sends in variant 12.
        payload = request
    }

    constructor(payload: Any?, variant: Int) {
        this.variant = variant
        this.payload = payload
    }

    /**
     * Variant 16 starts an empty header list with room for 20 entries, which is 10 name and value
     * pairs. Variant 26 creates the loader cache. Every other variant, including the 0 used by
     * getInstance, combines the step store listener with the user steps store.
     */
    constructor(variant: Int) {
        this.variant = variant
        when (variant) {
            16 -> payload = ArrayList<Any?>(20)
            26 -> payload = LoaderCache(7)
            else -> {
                val listeners = arrayOf<PayloadListener>(CoreServiceLocator.userStepsStore)
                payload = CompositeListener(StoreListener(CoreServiceLocator.stepStore), *listeners)
            }
        }
    }

    override fun accept(client: Any?, source: Any?) {
        when (variant) {
            // Writes the callback binder and then the request. Parcels are read back in write
            // order, so this order must match what the service expects.
            12 -> {
                val remoteClient: RemoteClient = client as AuthClient
                val completion = source as CompletionSource
                val callback = AuthCallback(0, completion)
                val proxy: x_2 = remoteClient.getService() as AuthServiceProxy
                val request = payload as AuthRequest
                val parcel = proxy.b()
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeTypedObject(parcel, request)
                proxy.d(parcel, 2)
            }
            else -> {
                val completion = source as CompletionSource
                val remoteClient: RemoteClient = client as LocationClient
                val request = payload as LocationRequestData
                val proxy: x_2 = remoteClient.getService() as LocationServiceProxy
                val callback = StatusCallback(0, completion)
                // Writes the request, then the callback, then a null string, in that order, before
                // calling V with code 63.
                val parcel = proxy.T()
                ParcelCodec.writeTypedObject(parcel, request)
                parcel.writeStrongBinder(callback)
                parcel.writeString(null)
                proxy.V(parcel, 63)
            }
        }
    }

    constructor(configuration: Configuration, interceptor: Interceptor, cache: Cache, repository: Repository) {
        variant = 28
        // Keeps only the repository, as the payload.
        payload = repository
    }

    constructor(session: CameraCaptureSession, handler: Handler) {
        variant = 23
        // From API 28 the session is wrapped in CaptureSessionApi28. Earlier versions keep the
        // session paired with HandlerParams built around the handler.
        if (Build.VERSION.SDK_INT >= 28) {
            payload = CaptureSessionApi28(session, null)
        } else {
            payload = ValuePair(session, HandlerParams(handler))
        }
    }

    constructor(systemId: UUID, version: Int, data: ByteArray?, keyIds: Array<UUID>?) {
        variant = 17
        // Keeps only the system UUID, as the payload.
        payload = systemId
    }

    companion object {
        @JvmField
        var sharedInstance: ActionDispatcher? = null

        /**
         * Synchronized, so concurrent first calls create only one instance. sharedInstance is
         * public, and an instance set there directly is returned as it is.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ActionDispatcher {
            if (sharedInstance == null) {
                sharedInstance = ActionDispatcher(0)
            }
            return sharedInstance!!
        }
    }
}
