/*
 * Stateless wrappers around Android framework calls for attribution, icons, insets, installer
 * lookup, accessibility state, system UI flags, outlines and surface frame rate. Nothing is shared
 * between calls, so they can run in any order. Only getStableBottomInset, getInstallerPackage and
 * hasPhotoPicker branch on the SDK level; the others call the framework API directly. Missing
 * inputs usually give a default (0, null or false) rather than an exception, except in
 * setOutlinePath.
 */
package app.compat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.graphics.Outline
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.view.DisplayCutout
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewConfiguration
import android.view.Window
import android.view.WindowInsets
import android.view.accessibility.AccessibilityNodeInfo
import app.graphics.Painter
import app.intent.InputSource
import app.media.AudioLogger
import app.support.InsetsCompat

@SuppressLint("InlinedApi")
object PlatformHelper {
    fun withAttribution(context: Context, tag: String): Context = context.createAttributionContext(tag)

    fun adaptiveIconFromUri(uri: Uri): Icon = Icon.createWithAdaptiveBitmapContentUri(uri)

    fun attributionTagOf(context: Context): String? = context.attributionTag

    fun getStableBottomInset(activity: Activity): Int {
        var bottom = 0
        // Returns 0 when there is no window, decor view or root insets, for example before the
        // decor view is attached.
        val rootWindowInsets = activity.window?.decorView?.rootWindowInsets ?: return bottom
        // From S_V2 the bottom comes from the system-bar insets; older devices read the deprecated
        // stable bottom inset instead.
        bottom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
            InsetsCompat.bottomOf(rootWindowInsets.getInsets(WindowInsets.Type.systemBars()))
        } else {
            @Suppress("DEPRECATION")
            rootWindowInsets.stableInsetBottom
        }
        return bottom
    }

    @SuppressLint("ObsoleteSdkInt")
    fun getInstallerPackage(context: Context?): String? {
        // A null context, or one without a package manager, makes the whole lookup return null.
        val ctxWithPm = context?.takeIf { it.packageManager != null }
        return if (ctxWithPm != null) {
            if (Build.VERSION.SDK_INT >= 30) {
                val pm = ctxWithPm.packageManager
                // If getInstallSourceInfo throws, such as for an unknown package name, the
                // deprecated getInstallerPackageName is tried with the application context's
                // package name.
                runCatching { pm.getInstallSourceInfo(ctxWithPm.packageName).installingPackageName }
                    .getOrElse { pm.getInstallerPackageName(ctxWithPm.applicationContext.packageName) }
            } else {
                ctxWithPm.packageManager.getInstallerPackageName(ctxWithPm.applicationContext.packageName)
            }
        } else null
    }

    fun readStateDescription(info: AccessibilityNodeInfo): CharSequence? = info.stateDescription

    fun checkInput(input: InputSource) {
        when (input) {
            is InputSource -> Unit
        }
    }

    fun waterfallInsets(cutout: DisplayCutout): Insets = cutout.waterfallInsets

    fun getDecorHeight(activity: Activity?): Int {
        // A null activity, window or decor view each give 0.
        return if (activity == null) 0 else activity.window?.decorView?.height ?: 0
    }

    /**
     * Returns true unless the device has both a permanent menu key and a back key.
     */
    @Suppress("DEPRECATION")
    fun lacksHardwareMenuKey(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        // Example: a device with a permanent menu key but no back key gives true; only having both
        // keys gives false.
        return !hasPermanentMenuKey || !hasBackKey
    }

    /**
     * API 33 and up always has the picker; API 30 to 32 need SDK extension 2; anything older
     * returns false.
     */
    fun hasPhotoPicker(): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> true
        // Android 11 and 12 need SDK extension version 2 or newer
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2 -> true
        else -> false
    }

    fun setSystemUiHidden(window: Window, hidden: Boolean) {
        @Suppress("DEPRECATION")
        var currentFlags = window.decorView.systemUiVisibility
        // Showing the UI sets LAYOUT_STABLE; hiding clears just that bit, leaving all other flags
        // as they were.
        currentFlags = if (!hidden) {
            currentFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            currentFlags and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = currentFlags
        // The decor fits system windows exactly when hidden is true.
        window.setDecorFitsSystemWindows(hidden)
    }

    fun setFitsSystemWindows(window: Window, fits: Boolean) {
        window.setDecorFitsSystemWindows(fits)
    }

    fun markImportantForCapture(view: View) {
        view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
    }

    /**
     * A null painter throws UnsupportedOperationException, and setPath is never called.
     */
    fun setOutlinePath(outline: Outline, painter: Painter?) {
        outline.setPath(
            (painter as? Painter
                ?: throw UnsupportedOperationException("Unable to obtain android.graphics.Path")).internalPath
        )
    }

    fun writeStateDescription(info: AccessibilityNodeInfo, description: CharSequence?) {
        info.stateDescription = description
    }

    fun setVideoFrameRate(surface: Surface, frameRate: Float) {
        try {
            val changeFrameRateStrategy =
                if (frameRate == 0f) {
                    Surface.FRAME_RATE_COMPATIBILITY_DEFAULT
                } else {
                    Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE
                }
            surface.setFrameRate(frameRate, changeFrameRateStrategy)
        } catch (e: IllegalStateException) {
            AudioLogger.log("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e)
        }
    }
}
