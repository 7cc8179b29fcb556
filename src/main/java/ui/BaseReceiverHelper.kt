/*
 * Base for helpers whose two untyped fields, holder and config, take different roles depending on
 * the constructor used. register and unregister use a broadcast receiver and an InputTextWatcher,
 * build uses a context and a data class, and wrapMenuItem uses a context and a wrapper cache.
 * updateBounds uses a two-int array and getText uses a string. Each method casts the fields to the
 * type it needs, so calling it on an instance set up for another role fails with a cast or null
 * error. Subclasses supply the lifecycle methods and the intent filter that register uses.
 */
package ui

import android.content.Context
import android.content.IntentFilter
import android.hardware.camera2.CameraDevice
import android.net.Uri
import android.view.MenuItem
import app.bridge.BridgeFactory
import app.bridge.BridgeFactorySource
import app.bridge.BridgeRegistry
import app.core7.DiagnosticsLogger
import app.core7.NumberUtils
import app.dispatch2.DispatchingBroadcastReceiver
import camera.CameraCallbacks
import compat.InputTextWatcher
import hosts.HostObserver
import hosts.ObservedHost
import java.io.File
import java.lang.ref.WeakReference
import loaders.MediaFileLoader
import maps.ArrayMap2
import menuwrap.MenuItemWrapper
import presenters.LoyaltyPresenter
import supportmenu.ActionClickListener

/**
 * Shared abstract base; [holder] and [config] keep whatever the chosen constructor receives.
 */
abstract class BaseReceiverHelper : HostObserver, BridgeFactorySource {
    @JvmField
    var holder: Any? = null

    @JvmField
    var config: Any? = null

    /**
     * The WeakReference lets the host be garbage-collected while this helper still exists.
     */
    constructor(host: ObservedHost) {
        holder = WeakReference(host)
        config = DiagnosticsLogger.getInstance().current
    }

    constructor(context: Context) {
        holder = context
    }

    /**
     * Mode 6 prepares the two-slot array that updateBounds writes into; every other mode starts a
     * list holding one Feature.
     */
    constructor(mode: Int) {
        when (mode) {
            6 -> config = IntArray(2)
            else -> {
                val features = ArrayList<Feature>()
                config = features
                features.add(Feature())
            }
        }
    }

    constructor(camera: CameraDevice, callbacks: CameraCallbacks) {
        holder = camera
        config = callbacks
    }

    constructor(context: Context, dataClass: Class<*>) {
        holder = context
        config = dataClass
    }

    constructor(delegate: InputTextWatcher) {
        config = delegate
    }

    constructor()

    fun register() {
        // Unregistering first keeps a repeated register() from leaving an earlier registration
        // behind.
        unregister()
        val filter = createIntentFilter()
        // An empty filter returns after the unregister above, so the helper ends up registered for
        // nothing.
        if (filter.countActions() == 0) {
            return
        }
        // unregister() above always leaves holder null here, so every register call creates a
        // fresh receiver with mode 3.
        if ((holder as DispatchingBroadcastReceiver?) == null) {
            holder = DispatchingBroadcastReceiver(this, 3)
        }
        (config as InputTextWatcher).context.registerReceiver(holder as DispatchingBroadcastReceiver, filter)
    }

    fun unregister() {
        val receiver = holder as DispatchingBroadcastReceiver?
        if (receiver != null) {
            try {
                (config as InputTextWatcher).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // ignore already-unregistered receivers
            }
            // holder is cleared even when the context rejected the receiver, so the next register
            // starts from nothing.
            holder = null
        }
    }

    override fun build(registry: BridgeRegistry): BridgeFactory {
        // Needs the (Context, Class) constructor. Both registry lookups use dataClass as the
        // second key, with File and Uri as the source types.
        val context = holder as Context?
        val dataClass = config as Class<*>?
        return MediaFileLoader(
            context,
            registry.get(File::class.java, dataClass),
            registry.get(Uri::class.java, dataClass),
            dataClass
        )
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        // Items that are not ActionClickListener are returned unchanged and never cached.
        if (item !is ActionClickListener) {
            return item
        } else {
            val actionMenuItemView = item as ActionClickListener
            // The cache is created on the first wrapped action item.
            if ((config as ArrayMap2?) == null) {
                config = ArrayMap2(0)
            }
            var menuWrapper =
                (config as ArrayMap2).get(actionMenuItemView) as MenuItem?
            if (menuWrapper == null) {
                menuWrapper = MenuItemWrapper(holder as Context?, actionMenuItemView)
                (config as ArrayMap2).put(actionMenuItemView, menuWrapper)
            }
            return menuWrapper
        }
    }

    fun updateBounds(x: Int, y: Int): IntArray? {
        // Rejects negative or equal coordinates: (3, 7) fills the array, while (5, 5) or (-1, 4)
        // returns null and leaves it unchanged.
        if (x < 0 || y < 0 || x == y) {
            return null
        }
        // Writes into the single array from the mode 6 constructor, so any array returned earlier
        // changes as well.
        val bounds = config as IntArray
        bounds[0] = x
        bounds[1] = y
        return bounds
    }

    /** Returns the text kept in [holder]; fails like an unset lateinit property when there is none. */
    fun getText(): String {
        val text = holder as String?
        if (text == null) {
            throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
        }
        return text
    }

    abstract fun start()

    abstract fun bind(presenter: LoyaltyPresenter)

    abstract fun stop()

    abstract fun resume()

    abstract fun onChange()

    /**
     * register() calls this on every registration; a filter with no actions leaves the helper
     * unregistered.
     */
    protected abstract fun createIntentFilter(): IntentFilter

    abstract fun nextRange(offset: Int): IntArray?

    abstract fun getMode(): Int

    abstract fun pause()

    abstract fun release()

    abstract fun previousRange(offset: Int): IntArray?

    abstract fun setCallback(callback: HostCallback)

    abstract fun reset()

    companion object {

        @JvmStatic
        fun clampedFraction(progress: Int, start: Int, span: Int): Float {
            // The difference becomes a Float before dividing, so it is not truncated by integer
            // division. With start 100 and span 200, progress 150 gives 0.25, 50 gives -0.25
            // clamped to 0, and 400 gives 1.5 clamped to 1.
            return NumberUtils.clamp((progress - start).toFloat() / span, 0f, 1f)
        }
    }
}
