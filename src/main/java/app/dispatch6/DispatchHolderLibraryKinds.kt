// Library-internal kinds of the merged class DispatchHolder, moved out of DispatchHolder.kt verbatim, in their
// original order: these members name only library or SDK internals (Google sign-in's stored account, the SDK's
// announcements request, file encryption rename and analytics loggers, OkHttp's connection pool, Glide's asset
// fetcher and option key, appcompat's toolbar and panel menus, Play services' location task, a CameraX quirk)
// that the served libraries run themselves; no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch6

import app.locale.AnalyticsConfig
import app.locale.AnalyticsService
import analytics.AxisOffset
import android.content.res.AssetManager
import android.location.Location
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.fragment.app.c1_2
import app.types.ApiCall
import app.types.ComponentListener
import app.types.ComponentResult
import api.NotificationItemBinding
import bridge.AnalyticsTracker
import bridge.AssetLoader
import bridge.BridgeCallback
import bridge.ContentOwner
import bridge.FinePrintPostRunnable
import app.network.callbacks.ResponseCallback
import com.bumptech.glide.load.data.d_2
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.instabug.library.networkv2.NetworkManager
import com.torlarel.app.model.LeftRight
import components.ComponentSource
import concurrent.TaskRunner
import delegate.PanelState
import delegate.WindowDelegate
import app.executor.Executors2
import fields.FieldSpec
import app.locale2.FileSizeUtils
import flow.FlowSink
import flow.FlowSource
import handlers.RequestHandler
import http.ConnectionConfig
import http.HttpBody
import logging.Logger2
import menu.MenuCallback
import menu.PanelMenu
import menu.PresenterCallback
import app.network.Header
import app.network.RequestBuilder
import observers.DataObserver
import org.json.JSONException
import outcomes.ResultHandler
import pool.ColorConstants
import pool.PoolClock
import preconditions.ObjectsUtil
import presenters.LoadingPresenter
import presenters.LoadingView
import quirks.QuirkRegistry
import app.task2.Producer
import app.task2.ThrowingRunnable
import app.core2.ServiceHelper
import app.store.PrefCollector
import strings.StringUtils
import support.SupportCallback
import support.SupportListener
import app.survey.question.DispatchRunnable
import app.core6.TaggedHandler
import tasks.ResultCallback
import tasks.TaskListener
import tasks.TaskResult
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.HashMap
import java.util.Objects
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

// DispatchHolder.kt, first-commit lines 102-104:
) : RequestHandler, ResultHandler, ThrowingRunnable, ActionCallback, ComponentListener, DataObserver,
    NotificationItemBinding, SupportCallback, PresenterCallback, SupportListener, TaskListener, MenuCallback, FlowSource,
    Producer, FinePrintPostRunnable, BridgeCallback, DialogResultListener {
// DispatchHolder.kt, first-commit lines 105-208:
    constructor(context: Context) : this(null, 0) {
        val storage = ActivityResultCallback.getInstance(context)
        target = storage
        storage.initialize()
        val accountKey = storage.getString("defaultGoogleSignInAccount")
        // Options are looked up only when a default account is stored. A null or empty key skips
        // the lookup.
        if (!TextUtils.isEmpty(accountKey)) {
            val options = storage.getString(ActivityResultCallback.buildKey("googleSignInOptions", accountKey!!))
            if (options != null) {
                try {
                    // The parsed result is discarded, and stored options that do not parse are
                    // skipped.
                    GoogleSignInOptions.c(options)
                } catch (e: JSONException) {
                    // stored options that fail to parse are ignored
                }
            }
        }
    }

    companion object {
        @JvmField
        var contextInstance: DispatchHolder? = null

        @JvmField
        var fallbackInstance: DispatchHolder? = null

        @JvmStatic
        fun withTarget(value: Any?): DispatchHolder {
            val holder = DispatchHolder((24), false)
            holder.target = value
            return holder
        }

        /**
         * Lazily creates one process-wide instance bound to the application context, so it never
         * holds on to an activity.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): DispatchHolder {
            // The first caller's context is used; contexts passed in later calls are ignored.
            val applicationContext = context.applicationContext
            synchronized(DispatchHolder::class.java) {
                return contextInstance ?: DispatchHolder(applicationContext).also {
                    contextInstance = it
                }
            }
        }

        /**
         * The service is initialised before any logger is read from its config.
         */
        private fun analyticsConfig(holder: AxisOffset): AnalyticsConfig =
            (holder.service as AnalyticsService).config.also { AnalyticsService.ensureInitialized(it) }
    }

    /**
     * A null source is rejected here instead of failing later at a cast.
     */
    constructor(source: ComponentSource) : this(null, 26) {
        ObjectsUtil.checkNotNull(source)
        target = source
    }

    constructor(
        firstLimit: Int,
        secondLimit: Int,
        thirdLimit: Int,
        fourthLimit: Int,
        firstFlag: Boolean,
        secondFlag: Boolean,
        handler: TaggedHandler,
    ) : this(null, 15) {
        // Time values in the pool are taken as minutes. The four limits and two flags go unchanged
        // into the connection config.
        val unit = TimeUnit.MINUTES
        val taskRunner = TaskRunner.shared
        val config = ConnectionConfig(taskRunner, firstLimit, secondLimit, thirdLimit, fourthLimit, firstFlag, secondFlag, handler)
        val clock = PoolClock.instance
        target = ColorConstants(taskRunner, unit, clock, config)
    }

    constructor(type: Int, flag: Boolean) : this(null, type)

    /**
     * Any type other than 12, 22 or 28 gets a four-byte buffer, which update() reuses to hash an
     * int.
     */
    constructor(type: Int) : this(null, type) {
        when (type) {
            12 -> target = NetworkManager()
            22 -> {
                target = HashMap<Any, Any>()
                HashMap<Any, Any>()
            }
            // Null when the registry holds no SmallDisplaySizeQuirk; the nullable cast keeps that
            // null instead of throwing.
            28 -> target = QuirkRegistry.instance.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> target = ByteBuffer.allocate(4)
        }
    }

// DispatchHolder.kt, first-commit lines 213-216:
            11 -> {
                val spec = target as FieldSpec?
                spec?.onBack()
            }
// DispatchHolder.kt, first-commit lines 240-253:
    fun fetchAnnouncements(locale: String, callback: ResponseCallback) {
        Logger2.debug("IBG-Surveys", "fetching announcements")
        val builder = RequestBuilder()
        builder.endpoint = "/announcements/v2"
        builder.method = "GET"
        // The locale is sent as a request parameter, while the Accept and version headers select
        // version 2 of the endpoint.
        builder.addParam(Header("locale", locale))
        builder.addHeader(Header("Accept", "application/vnd.instabug.v2"))
        builder.addHeader(Header("version", "2"))
        val request = builder.build()
        (target as NetworkManager).doRequest("ANNOUNCEMENTS", 1, request, ResponseCallback(callback, 4))
    }

// DispatchHolder.kt, first-commit lines 259-330:
    /**
     * level counts from 1, so level minus 1 maps 1..5 onto 0..4. Level 3, and any level outside
     * 1..5, falls through to the default logger. For levels 2 and 5, flagged takes precedence over
     * alternate.
     */
    fun dispatchToCallback(level: Int, message: String, args: List<*>, flagged: Boolean, alternate: Boolean) {
        val holder = target as AxisOffset
        val logger = when (level - 1) {
            1 -> if (flagged) analyticsConfig(holder).level2FlaggedLogger else if (!alternate) analyticsConfig(holder).level2Logger else analyticsConfig(holder).level2AlternateLogger
            3 -> analyticsConfig(holder).level4Logger
            4 -> if (flagged) analyticsConfig(holder).level5FlaggedLogger else if (!alternate) analyticsConfig(holder).level5Logger else analyticsConfig(holder).level5AlternateLogger
            0 -> analyticsConfig(holder).level1Logger
            else -> analyticsConfig(holder).defaultLogger
        }

        // One or two args are passed before the message and three after it. With none, or more
        // than three, only the message is logged and the args are dropped.
        when (args.size) {
            3 -> logger.logWithThreeArgs(message, args[0], args[1], args[2])
            1 -> logger.logWithArg(args[0], message)
            2 -> logger.logWithTwoArgs(args[0], args[1], message)
            else -> logger.logMessage(message)
        }
    }

    override fun runAction() {
        Executors2.execute(DispatchRunnable(this, 13))
    }

    /**
     * Takes both this object's monitor and the storage's own lock, so clearing cannot interleave
     * with other holders of that lock.
     */
    @Synchronized
    fun clearPreferences() {
        val storage = target as ActivityResultCallback
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns whether the file needed updating, even when no rename happens.
     */
    override fun run(): Any? {
        val currentFile = target as String
        val file = File(currentFile)
        val needsUpdating = FileSizeUtils.needsUpdate(1, file)
        if (needsUpdating && (FileSizeUtils.isSupportedFile(currentFile) || currentFile.contains("internal-attachments"))) {
            // With the index at the dot, a/photo.jpg becomes a/photo_e.jpg. The result of renameTo
            // is not checked.
            val extensionIndex = FileSizeUtils.extensionIndex(currentFile)
            // insert "_e" in front of the extension
            val renamedPath =
                if (extensionIndex != -1) StringUtils.concat(
                    currentFile.substring(0, extensionIndex),
                    "_e",
                    currentFile.substring(extensionIndex)
                )
                else ""
            // Nothing is renamed when no extension index was found.
            if (renamedPath != "") {
                file.renameTo(File(renamedPath))
            }
        }
        return needsUpdating
    }

// DispatchHolder.kt, first-commit lines 333-345:
    override fun accept(throwable: Any?) {
        val presenter = target as LoadingPresenter
        // One pending operation has finished. The view is refreshed only while the weak reference
        // exists, and updateView receives null if its view was collected.
        presenter.pendingCount--
        val reference = presenter.viewReference as WeakReference<*>?
        if (reference != null) {
            LoadingPresenter.updateView(presenter, reference.get() as LoadingView?)
        }
    }

    override fun onReset() {}

// DispatchHolder.kt, first-commit lines 382-416:
    override fun build(registry: ContentOwner): AnalyticsTracker {
        return AssetLoader(0, target as AssetManager?, this)
    }

    override fun createFetcher(manager: AssetManager, path: String): d_2 {
        return com.bumptech.glide.load.data.i_2(manager, path, 1)
    }

    /**
     * The key bytes go in first, then the value as four big-endian bytes; a value of 1 adds 00 00
     * 00 01. A null value leaves the digest untouched.
     */
    override fun update(bytes: ByteArray, value: Any?, digest: MessageDigest) {
        val integer = value as Int?
        if (integer == null) return
        digest.update(bytes)
        val buffer = target as ByteBuffer
        // The buffer is shared by every call on this holder, so it is locked and rewound to keep
        // concurrent calls from mixing their ints.
        synchronized(buffer) {
            buffer.position(0)
            digest.update(buffer.putInt(integer).array())
        }
    }

    /**
     * A null conversion result becomes an empty Optional.
     */
    override fun convert(value: Any?): Any? {
        val body = value as HttpBody?
        return Optional.ofNullable((target as NotificationItemBinding).convert(body))
    }

    override fun onSideSelected(right: LeftRight) {}

// DispatchHolder.kt, first-commit lines 419-502:
    override fun onRefresh() {}

    override suspend fun collect(collector: FlowSink) {
        (target as ServiceHelper).collect(PrefCollector(collector, 3))
    }

    override fun onMenuModeChange(menu: PanelMenu) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a.W
        // Providers hear about the menu change only while the overflow is not showing. The
        // toolbar's own callback is invoked either way.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.T0.b as CopyOnWriteArrayList<*>) {
                (provider as c1_2).a.t(menu)
            }
        }
        val callback = toolbar.b1
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun then(result: TaskResult): Any? {
        val resultCallback = target as ResultCallback
        if (result.isSuccessful()) {
            resultCallback.setResult(result.getResult() as Location?)
        } else {
            // A failed task must carry an exception. Otherwise requireNonNull throws
            // NullPointerException before the callback is touched.
            val exception = result.getException()
            Objects.requireNonNull(exception)
            resultCallback.setException(exception)
        }
        return null
    }

    override fun onMenuItemSelected(menu: PanelMenu?, item: MenuItem): Boolean {
        return false
    }

    override fun onClosed() {}

    override fun onOpened() {}

    override fun onCloseMenu(menu: PanelMenu, allMenusAreClosing: Boolean) {
        val delegate = target as WindowDelegate
        val rootMenu = menu.rootMenu()
        // Closing a submenu is resolved to its root menu's panel. That panel is then closed fully,
        // with the close reported first.
        val isSubMenu = menu != rootMenu
        val closedMenu = if (isSubMenu) rootMenu else menu
        val panels = delegate.panels
        // A null panel list counts as empty.
        val count = panels?.size ?: 0
        var panel: PanelState? = null
        for (index in 0 until count) {
            val candidate = panels!![index]
            if (candidate != null && candidate.menu == closedMenu) {
                panel = candidate
                break
            }
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
            } else {
                delegate.closePanel(panel, allMenusAreClosing)
            }
        }
    }

    override fun onOpenMenu(menu: PanelMenu): Boolean {
        val delegate = target as WindowDelegate
        // Only the root menu reports opening, and only while the action bar is enabled and the
        // window is not destroyed. The menu is always accepted.
        if (menu == menu.rootMenu() && delegate.actionBarEnabled) {
            val callback = delegate.window.callback
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened((108), menu)
            }
        }
        return true
    }
