// Library-internal kinds of the merged class MultiHandler, moved out of MultiHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.handlers

import app.locale.AnalyticsService
import android.net.Uri
import android.os.Parcel
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.util.Pair
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import apiclient.RemoteApiClient
import appbar.ToolbarActionBarWrapper
import appsettings.AppSettings
import app.bugreport.ReportFragmentView
import bugreport.ReportPresenter
import com.instabug.library.core.plugin.d_2
import app.core4.AppConfig
import app.lifecycle2.ConfigurationTracker
import consumers.ValueConsumer
import converters.ResponseConverter
import crashlytics.CrashReportController
import crashlytics.CrashReportRequest
import crashlytics.StreamUtils
import cues.CueTimeline
import app.core7.DiagnosticsLogger
import disposables.Subscription
import futures.ResultCallback
import holders.LongValueHolder
import initializers.InitializerEntry
import initializers.InitializerFactory
import invocation.CaptureCallbacks
import keyedapi.KeyedApi
import keyedapi.KeyedApiCallback
import keyedapi.KeyedApiClient
import keyedapi.KeyedApiService
import kotlin.jvm.internal.ClassReference
import kotlinx.coroutines.CancellableContinuation
import location.LocationUpdateListener
import logging.AnalyticsLogger
import menu.MenuCallback
import menu.OptionsMenu
import org.json.JSONObject
import overlay.OverlayFabManager
import parcels.ParcelHelper
import persistence.FileStore
import pool.PooledEntry
import quirks.DeviceQuirkRegistry
import reactive.ResultObserver
import remote.ListenerNotifier
import remote.RemoteCall
import remoterequest.RemoteRequest
import remoterequest.RemoteRequestCallback
import remoterequest.RemoteRequestClient
import remoterequest.RemoteRequestService
import feature.ErrorCallback
import reportstate.ReportTask
import screenshot.ScreenshotCaptureCallback
import app.comments.PairSelectionListener
import settings.RuntimeSettings
import settings.ThemeSettings
import storemap.StoreActionListener
import app.storemap.StoreNavigationMapFragment
import tasks.TaskCompleteListener
import tasks.TaskContinuation
import tasks.TaskImpl
import tasks.TaskResult
import tasks.TaskSource
import tasks.TaskUtils
import tracking.LifecycleTracker
import app.support2.PermissionActivityUtil
import values.LongValueSource
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CancellationException

// MultiHandler.kt, first-commit lines 147-152:
            10 -> {
                ArrayDeque<PooledEntry>(0)
            }
            16 -> {
                LinkedHashMap<ClassReference, InitializerEntry>()
            }

// MultiHandler.kt, first-commit lines 156-336:
            28 -> {
                // Null when the registry has no entry for this quirk; the nullable cast lets that
                // through.
                DeviceQuirkRegistry.quirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
            }
            else -> {
                // Every other kind, including 0 from getInstance, starts with one in-memory cache
                // already registered under the default key.
                val caches = ArrayList<CacheEntry>()
                caches.add(InMemoryCache("DEFAULT_IN_MEMORY_CACHE_KEY"))
                caches
            }
        }
    }

    /**
     * Kind 9: readCachedSettings expects this File, which need not exist yet.
     */
    constructor(fileStore: FileStore) {
        kind = 9
        target = File(fileStore.rootDir as File, "com.crashlytics.settings.json")
    }

    /**
     * Kind 26: then() reads the crash report controller from this request.
     */
    constructor(request: CrashReportRequest, name: String) {
        kind = 26
        target = request
    }

    /**
     * Copies every non-null entry from one cache to another. A missing source ends the call with
     * only a log; a missing destination is created in memory.
     */
    fun migrate(fromCacheId: String, toCacheId: String, keyExtractor: KeyFunction) {
        val migrateFrom: CacheEntry? = findCache(fromCacheId)
        var migrateTo: CacheEntry? = findCache(toCacheId)
        AnalyticsLogger.verbose("IBG-Core", "Caches to be migrated $migrateFrom - $migrateTo")

        if (migrateFrom == null) {
            AnalyticsLogger.verbose(
                "IBG-Core",
                "No cache with these key($fromCacheId) was found to migrate from"
            )
            return
        }
        if (migrateTo == null) {
            // Registered right away so later findCache(toCacheId) calls return this cache.
            migrateTo = InMemoryCache(toCacheId)
            addCache(migrateTo)
        }
        migrateEntries(migrateFrom, migrateTo, keyExtractor)
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON. Every Exception is
     * caught, so callers never see one.
     */
    fun readCachedSettings(): JSONObject? {
        // Level 3 is Log.DEBUG and level 2 below is Log.VERBOSE. Each message is written only when
        // its level is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var stream: FileInputStream? = null
        try {
            val settingsFile = target as File
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            stream = FileInputStream(settingsFile)
            return JSONObject(StreamUtils.streamToString(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every path, including the early return where stream is still null.
            StreamUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
    }

    /**
     * Key and value are cleared before pooling so an idle entry holds no references. The deque is
     * guarded by this handler's monitor, not by the deque itself.
     */
    @Synchronized
    fun release(entry: PooledEntry) {
        entry.key = null
        entry.value = null
        (target as ArrayDeque<PooledEntry>).offer(entry)
    }

    /**
     * Always attaches to the chats memory cache. The same listener is never added twice, and a
     * missing cache throws IllegalArgumentException.
     */
    fun subscribe(listener: CacheChangeListener) {
        if (findCache("chats_memory_cache") != null) {
            val cache = findCache("chats_memory_cache")
            if (cache != null) {
                val listeners = cache.listeners
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
                return
            }
        }
        throw IllegalArgumentException("No cache exists with this ID to subscribe to")
    }

    /**
     * The service must be initialized before its config tag is read; level 3 is Log.DEBUG.
     */
    fun isLoggable(): Boolean {
        val config = (target as AnalyticsService).config
        AnalyticsService.checkInitialized(config)
        return Log.isLoggable(config.logTag(), 3)
    }

    override fun onSubscribe(subscription: Subscription) {
        (target as ResultObserver).onSubscribe(subscription)
    }

    override fun accept(value: Any?) {
        // Kind 5 handles a failed report-state build. Any other kind treats value as a
        // configuration change for the floating button.
        when (kind) {
            5 -> {
                val error = value as Throwable
                val presenter = target as ReportPresenter
                presenter.pendingBuilds--
                val viewReference = presenter.viewReference as WeakReference<*>?
                if (viewReference != null) {
                    ReportPresenter.updateView(presenter, viewReference.get() as ReportFragmentView?)
                }
                DiagnosticsLogger.logError("IBG-BR", StringBuilder("State Building got error: "), error)
                ErrorCallback.pendingCallback = null
            }
            else -> {
                val configuration = (value as ConfigurationTracker).newConfig
                if (configuration != null) {
                    val fabManager = target as OverlayFabManager
                    val currentActivity = LifecycleTracker.instance.currentActivity()
                    // Without a current activity the change is ignored and the button keeps its
                    // old size.
                    if (currentActivity != null) {
                        // The old overlay is torn down and forgotten before show() so the button
                        // is rebuilt for the new screen size.
                        fabManager.reset()
                        fabManager.overlayView = null
                        // Converts dp to pixels and truncates: 411 dp at density 2.625 gives
                        // 1078.875, stored as 1078.
                        fabManager.screenWidth = (configuration.screenWidthDp
                                * currentActivity.applicationContext.resources.displayMetrics.density).toInt()
                        fabManager.screenHeight = (configuration.screenHeightDp
                                * currentActivity.applicationContext.resources.displayMetrics.density).toInt()
                        fabManager.show(currentActivity, fabManager.screenWidth, fabManager.screenHeight)
                    }
                }
            }
        }
    }

    override fun longValue(): Long {
        return (target as LongValueHolder).value
    }

    /**
     * Duplicate IDs are ignored, so the first cache registered under an ID stays.
     */
    fun addCache(cache: CacheEntry) {
        // The list itself is the lock shared by every cache registry method.
        synchronized(target as ArrayList<*>) {
            if (findCache(cache.id) != null) {
                return
            }
            (target as ArrayList<CacheEntry>).add(cache)

// MultiHandler.kt, first-commit lines 346-354:
    }

    override fun onCaptureFailed(error: Throwable) {
        AnalyticsLogger.debug(
            "IBG-Core",
            "[InvocationRequestListenerImp#capturingScreenshotThenInvoke] Screenshot capturing failed with throwable." + error.message
        )
        // Same notification as a successful capture, with a null uri in place of the screenshot.
        CaptureCallbacks.notify(null, target as d_2)

// MultiHandler.kt, first-commit lines 469-476:
    override fun notifyListener(listener: Any?) {
        (listener as LocationUpdateListener).onLocationResult(target as LocationResult)
    }

    /**
     * Never consumes a menu selection.
     */
    override fun onMenuItemSelected(menu: OptionsMenu, item: MenuItem): Boolean {

// MultiHandler.kt, first-commit lines 478-485:
    }

    override fun onResult(uri: Uri?) {
        AnalyticsLogger.debug(
            "IBG-Core",
            "[InvocationRequestListenerImp#capturingScreenshotThenInvoke] Screenshot captured successfully."
        )
        CaptureCallbacks.notify(uri, target as d_2)

// MultiHandler.kt, first-commit lines 501-560:
    /**
     * An exception wins over the canceled flag. A cancel without an exception cancels the
     * continuation instead of resuming it with null.
     */
    override fun onComplete(task: TaskResult) {
        val exception = task.exception()
        if (exception == null) {
            if ((task as TaskImpl).canceled) {
                (target as CancellableContinuation<Any?>).cancel(null)
                return
            }
            (target as CancellableContinuation<Any?>).resumeWith(Result.success(task.result()))
            return
        }
        (target as CancellableContinuation<Any?>).resumeWith(Result.failure(exception))
    }

    override fun onError(e: Throwable) {
        (target as ResultObserver).onError(e)
    }

    /**
     * Runs under the session lock so the state cannot change between the check and the close. The
     * opener is stopped on every failure. The session is closed only for state ordinals 4 to 6,
     * and never for a CancellationException.
     */
    override fun onFailure(e: Throwable) {
        val sessionOwner = target as SessionOwner
        synchronized(sessionOwner.lock) {
            sessionOwner.opener.stop()
            val status: Int = sessionOwner.state.ordinal
            if ((status == 4 || status == 5 || status == 6) && e !is CancellationException) {
                Logger2.error("CaptureSession", "Opening session with fail " + sessionOwner.state, e)
                sessionOwner.finishClose()
            }
        }
    }

    override fun onSuccess(value: Any?) {
        // Kind 19 forwards a Pair to the observer. A failed cast goes to onError unless it is
        // fatal, in which case it is rethrown. Other kinds only check that the value is Void.
        when (kind) {
            19 -> {
                val observer = target as ResultObserver
                try {
                    value as Pair<*, *>?
                } catch (t: Throwable) {
                    PermissionActivityUtil.rethrowIfFatal(t)
                    observer.onError(t)
                    return
                }
                observer.onSuccess(value)
            }
            else -> {
                value as Void?
            }
        }
    }

    override fun eventCount(): Int {

// MultiHandler.kt, first-commit lines 562-634:
    }

    /**
     * Each class may be added once; a second add throws. Insertion order is kept, and build()
     * passes entries in that order.
     */
    fun addInitializer(reference: ClassReference, function: Function1<*, *>) {
        val initializers = target as LinkedHashMap<ClassReference, InitializerEntry>
        if (initializers.containsKey(reference)) {
            throw IllegalArgumentException(
                "A `initializer` with the same `clazz` has already been added: " + reference.qualifiedName + "."
            )
        }
        initializers[reference] = InitializerEntry(reference, function)
    }

    /**
     * Multiplies by the runtime scale factor. toLong() drops the fraction toward zero, so 1.5 ×
     * 1001 = 1501.5 becomes 1501.
     */
    fun scale(value: Long): Long {
        return (RuntimeSettings.getInstance().scaleFactor * value).toLong()
    }

    override fun run() {
        val disclaimerText = target as String?
        AnalyticsLogger.debug("IBG-BR", "setDisclaimerText: $disclaimerText")
        // Null or empty text leaves the stored disclaimer unchanged. The color mask keeps only
        // RGB, so 0xFF3366CC is written as #3366CC. Only http and https targets become links.
        if (disclaimerText != null && disclaimerText != "") {
            // Markdown-style [text](url) links become colored HTML links.
            var spanned: Spanned = Html.fromHtml(
                Regex("\\[([^\\]]+)\\]\\((https?[^\\]]+?)\\)").replace(
                    disclaimerText,
                    String.format(
                        "<font color=\"#%06X\"><a href=\"\$2\">\$1</a></font>",
                        ThemeSettings.getInstance().getPrimaryColor() and 0xffffff
                    )
                ),
                0
            )
            // The limit counts rendered characters, so markup and link targets do not count.
            if (spanned.length > 100) {
                AnalyticsLogger.warn(
                    "IBG-BR",
                    String.format(
                        Locale.getDefault(),
                        "The maximum limit of Disclaimer text is reached. Please note that maximum characters count is %d",
                        100
                    )
                )
                // Keeps the first 100 characters. The ellipsis is added only when the cut text is
                // a SpannableStringBuilder, so the result is 100 or 103 characters long.
                spanned = spanned.subSequence(0, 100) as Spanned
                if (spanned is SpannableStringBuilder) {
                    spanned.append("...")
                }
            }
            val reportSettings = android.support.v4.media.session.a_2.w()
            // Nothing is stored when no report settings object is returned.
            if (reportSettings != null) {
                reportSettings.disclaimerText = spanned
            }
        }
    }

    /**
     * Entries come out in the order addInitializer received them.
     */
    fun build(): InitializerFactory {
        val initializers = (target as LinkedHashMap<ClassReference, InitializerEntry>).values
        val entries = initializers.toTypedArray()
        return InitializerFactory(*entries)

// MultiHandler.kt, first-commit lines 668-678:

    /**
     * With null settings nothing is sent and an already completed task is returned. Otherwise the
     * result completes when both the pending report task and the send finish.
     */
    override fun then(appSettings: Any?): TaskResult {
        val settings = appSettings as AppSettings?
        val controller = (target as CrashReportRequest).controller
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return TaskUtils.completed(null)

// MultiHandler.kt, first-commit lines 680-855:
        return TaskUtils.allOf(
            Arrays.asList(
                CrashReportController.pendingReportTask(controller),
                controller.reportSender.sendReports(controller.worker.executor, null)
            )
        )
    }

    /**
     * While the overflow menu shows, the panel is reported closed. Otherwise it is reported open
     * only if the callback agrees to prepare it.
     */
    override fun onMenuModeChange(menu: OptionsMenu) {
        val actionBar = target as ToolbarActionBarWrapper
        val callback = actionBar.windowCallback
        if (actionBar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Removes the first cache with this id; a missing id is only logged.
     */
    fun deleteCache(id: String) {
        val cache = findCache(id)
        if (cache != null) {
            synchronized(target as ArrayList<*>) {
                (target as ArrayList<CacheEntry>).remove(cache)
            }
            return
        }
        AnalyticsLogger.verbose("IBG-Core", "No cache was this ID was found $id to be deleted")
    }

    /**
     * Returns the first cache with this id, scanning under the list lock. A miss is logged and
     * returns null.
     */
    fun findCache(cacheId: String): CacheEntry? {
        synchronized(target as ArrayList<*>) {
            val caches = target as ArrayList<CacheEntry>
            for (cache in caches) {
                if (cache.id == cacheId) {
                    return cache
                }
            }
        }
        AnalyticsLogger.verbose("IBG-Core", "No cache with this ID was found $cacheId returning null")
        return null
    }

    /**
     * Clears every cache while holding the list lock, so none is added or removed mid-loop.
     */
    fun invalidateAll() {
        synchronized(target as ArrayList<*>) {
            val caches = target as ArrayList<CacheEntry>
            for (cache in caches) {
                invalidate(cache)
            }
        }
        AnalyticsLogger.verbose("IBG-Core", "All caches have been invalidated")
    }

    fun invalidateAllExceptUserAttributes() {
        synchronized(target as ArrayList<*>) {
            val caches = target as ArrayList<CacheEntry>
            for (cache in caches) {
                // Both user attribute caches keep their contents.
                if (cache.id != "user_attributes_memory_cache" && cache.id != "user_attributes_disk_cache") {
                    invalidate(cache)
                }
            }
        }
        AnalyticsLogger.verbose("IBG-Core", "All caches have been invalidated except user attributes cache")
    }

    /**
     * Sends one remote call. The parcel write order is the order the receiving side reads, so
     * fields must not be reordered. Kind 12 sends a keyed request; other kinds send a parcelable
     * request.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val kind = this.kind
        val target = this.target
        when (kind) {
            12 -> {
                val api = target as KeyedApi
                val apiClient: RemoteApiClient = client as KeyedApiClient
                val source = taskSource as TaskSource
                val callback = KeyedApiCallback(source)
                val service: x_2 = apiClient.remoteService() as KeyedApiService
                val requestKey = api.requestKey
                val parcel = service.b()
                parcel.writeStrongBinder(callback)
                parcel.writeString(requestKey)
                service.d(parcel, 2)
            }
            else -> {
                val apiClient: RemoteApiClient = client as RemoteRequestClient
                val source = taskSource as TaskSource
                val callback = RemoteRequestCallback(0, source)
                val service: x_2 = apiClient.remoteService() as RemoteRequestService
                val request = target as RemoteRequest
                val parcel = Parcel.obtain()
                // The interface token must be written before any other field.
                parcel.writeInterfaceToken(service.d)
                parcel.writeStrongBinder(callback)
                ParcelHelper.writeParcelable(parcel, request)
                service.a(parcel, 1)
            }
        }
    }

    companion object {
        @JvmField
        var instance: MultiHandler? = null

        @JvmStatic
        fun invalidate(cache: CacheEntry?) {
            // A null cache is ignored.
            if (cache != null) {
                cache.clear()
                AnalyticsLogger.verbose("IBG-Core", "Cache with the ID ${cache.id} have been invalidated")
            }
        }

        /**
         * The destination is cleared before the empty check, so migrating from an empty cache
         * still leaves the destination empty. Null values are skipped, and each key comes from
         * keyExtractor.
         */
        @JvmStatic
        fun migrateEntries(
            migrateFrom: CacheEntry,
            migrateTo: CacheEntry,
            keyExtractor: KeyFunction,
        ) {
            AnalyticsLogger.verbose("IBG-Core", "Invalidated migratingTo cache")
            migrateTo.clear()
            val values = migrateFrom.list()
            if (values.isEmpty()) {
                AnalyticsLogger.verbose(
                    "IBG-Core",
                    "Cache to migrate from doesn't contain any elements, not going further with the migration"
                )
                return
            }

            values.forEach {
                if (it != null) {
                    AnalyticsLogger.verbose(
                        "IBG-Core",
                        "Adding value $it with key ${keyExtractor.key(it)}"
                    )
                    migrateTo.put(keyExtractor.key(it), it)
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): MultiHandler {
            // Synchronized on the companion, so two first calls through this method cannot both
            // create an instance.
            if (instance == null) {
                instance = MultiHandler(0)
            }
            return instance!!
        }
    }
}
