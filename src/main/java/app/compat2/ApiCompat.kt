/*
 * Gathers static wrappers, exposed to Java through @JvmStatic, around newer Android platform
 * calls. Most forward a single property or method with no version check, so callers must guard
 * them by API level; only applyCaptureSettingsOverride checks the SDK level itself. The four
 * credential parsers read one typed extra from a result Intent and return null when it is absent,
 * otherwise mapping it to app types. Two methods add visible line bounds to a CursorAnchorInfo
 * builder for the lines a rectangle covers, and one sends a PendingIntent allowed to start an
 * activity from the background.
 */
package app.compat2

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.credentials.CreateCredentialException
import android.credentials.CreateCredentialResponse
import android.credentials.GetCredentialException
import android.credentials.GetCredentialResponse
import android.graphics.Rect
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.util.Log
import android.view.SurfaceView
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.DeleteGesture
import android.view.inputmethod.DeleteRangeGesture
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InsertGesture
import android.view.inputmethod.JoinOrSplitGesture
import android.view.inputmethod.RemoveSpaceGesture
import android.view.inputmethod.SelectGesture
import android.view.inputmethod.SelectRangeGesture
import android.widget.TextView
import android.window.BackEvent
import app.credentials.CredentialBase
import app.credentials.GetCredentialResult
import app.geometry.Rect2
import app.layout.ResultHandler
import app.response.ProviderError
import app.response.ProviderResponse
import app.session4.SessionActionHandler
import app.support2.CredentialMapper
import app.support2.Sets
import app.support2.asList2
import rendering.RenderPriority

object ApiCompat {

    /**
     * BackEvent progress runs from 0 at the start of a back gesture to 1 when it is fully drawn.
     */
    @JvmStatic
    fun getBackEventProgress(backEvent: BackEvent): Float {
        return backEvent.progress
    }

    @JvmStatic
    fun getBackEventSwipeEdge(backEvent: BackEvent): Int {
        return backEvent.swipeEdge
    }

    @JvmStatic
    fun getBackEventTouchX(backEvent: BackEvent): Float {
        return backEvent.touchX
    }

    @JvmStatic
    fun getBackEventTouchY(backEvent: BackEvent): Float {
        return backEvent.touchY
    }

    /**
     * Below API 34 nothing is set; from 34 on, the settings override key gets value 1 with the
     * caller's priority.
     */
    @JvmStatic
    fun applyCaptureSettingsOverride(handler: SessionActionHandler, priority: RenderPriority) {
        if (Build.VERSION.SDK_INT >= 34) {
            handler.setCaptureRequestOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1, priority)
        }
    }

    @JvmStatic
    fun parseCreateCredentialException(intent: Intent): ProviderResponse? {
        // The typed getSerializableExtra overload needs API 33; a missing extra gives null, and
        // the message and type otherwise go to CredentialMapper.
        val exception: CreateCredentialException? = intent.getSerializableExtra(
            "android.service.credentials.extra.CREATE_CREDENTIAL_EXCEPTION",
            CreateCredentialException::class.java
        )
        return if (exception == null) {
            null
        } else {
            CredentialMapper.toProviderResponse(exception.message, exception.type)
        }
    }

    @JvmStatic
    fun parseCreateCredentialResponse(type: String, intent: Intent): CredentialBase? {
        // The response bundle and the caller's type are handed to an outside helper whose result
        // is returned as is.
        val response: CreateCredentialResponse? = intent.getParcelableExtra(
            "android.service.credentials.extra.CREATE_CREDENTIAL_RESPONSE",
            CreateCredentialResponse::class.java
        )
        return if (response == null) {
            null
        } else {
            com.bumptech.glide.d_2.a(type, response.data)
        }
    }

    @JvmStatic
    fun parseGetCredentialException(intent: Intent): ProviderError? {
        val exception: GetCredentialException? = intent.getSerializableExtra(
            "android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION",
            GetCredentialException::class.java
        )
        return if (exception == null) {
            null
        } else {
            CredentialMapper.toProviderError(exception.message, exception.type)
        }
    }

    @JvmStatic
    fun parseGetCredentialResponse(intent: Intent): GetCredentialResult? {
        // The credential's own type, not a caller-supplied one, is passed with its data, and the
        // result is wrapped in GetCredentialResult.
        val response: GetCredentialResponse? = intent.getParcelableExtra(
            "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE",
            GetCredentialResponse::class.java
        )
        return if (response == null) {
            null
        } else {
            GetCredentialResult(com.bumptech.glide.e_2.a(response.credential.type, response.credential.data))
        }
    }

    @JvmStatic
    fun getScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction? {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION
    }

    @JvmStatic
    fun getAxisVelocity(tracker: VelocityTracker, axis: Int): Float {
        return tracker.getAxisVelocity(axis)
    }

    @JvmStatic
    fun getBoundsInWindow(info: AccessibilityNodeInfo, rect: Rect) {
        info.getBoundsInWindow(rect)
    }

    @JvmStatic
    fun getContainerTitle(info: AccessibilityNodeInfo): CharSequence? {
        return info.containerTitle
    }

    /**
     * Thresholds vary with input device, axis and source, and come back in density-scaled pixels
     * per second; the minimum variant below takes the same arguments.
     */
    @JvmStatic
    fun getScaledMaxFlingVelocity(configuration: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int {
        return configuration.getScaledMaximumFlingVelocity(inputDeviceId, axis, source)
    }

    @JvmStatic
    fun getScaledMinFlingVelocity(configuration: ViewConfiguration, inputDeviceId: Int, axis: Int, source: Int): Int {
        return configuration.getScaledMinimumFlingVelocity(inputDeviceId, axis, source)
    }

    @JvmStatic
    fun isDataSensitive(info: AccessibilityNodeInfo): Boolean {
        return info.isAccessibilityDataSensitive
    }

    @JvmStatic
    fun isFromAccessibilityTool(manager: AccessibilityManager): Boolean {
        return manager.isRequestFromAccessibilityTool
    }

    /**
     * Returns the same context.deviceId as readDeviceIdCompat.
     */
    @JvmStatic
    fun readDeviceId(context: Context): Int {
        return context.deviceId
    }

    @JvmStatic
    fun createDeviceContext(context: Context, deviceId: Int): Context? {
        return context.createDeviceContext(deviceId)
    }

    @JvmStatic
    fun readDeviceIdCompat(context: Context): Int {
        return context.deviceId
    }

    @JvmStatic
    fun addVisibleLines(textLayout: CursorAnchorInfo.Builder, editInfo: ResultHandler, target: Rect2) {
        if (!target.isEmpty) {
            val startLine = editInfo.layout.getLineForVertical(target.top)
            val endLine = editInfo.layout.getLineForVertical(target.bottom)
            for (line in startLine..endLine) {
                textLayout.addVisibleLineBounds(
                    editInfo.getLineLeft(line),
                    editInfo.layout.getLineTop(line),
                    editInfo.getLineRight(line),
                    editInfo.layout.getLineBottom(line)
                )
            }
        }
    }

    /**
     * Body matches addVisibleLines, so both produce the same bounds for the same rectangle.
     */
    @JvmStatic
    fun addVisibleLinesForRange(textLayout: CursorAnchorInfo.Builder, editInfo: ResultHandler, target: Rect2) {
        if (!target.isEmpty) {
            val startLine = editInfo.layout.getLineForVertical(target.top)
            val endLine = editInfo.layout.getLineForVertical(target.bottom)
            for (line in startLine..endLine) {
                textLayout.addVisibleLineBounds(
                    editInfo.getLineLeft(line),
                    editInfo.layout.getLineTop(line),
                    editInfo.getLineRight(line),
                    editInfo.layout.getLineBottom(line)
                )
            }
        }
    }

    /**
     * The options bundle marks the send as allowed to start an activity from the background; a
     * cancelled PendingIntent is only logged and not rethrown to the caller.
     */
    @JvmStatic
    fun sendBackgroundActivityIntent(pendingIntent: PendingIntent) {
        try {
            val activityOptions =
                ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(
                    ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                )
            pendingIntent.send(activityOptions.toBundle())
        } catch (e: PendingIntent.CanceledException) {
            Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
        }
    }

    @JvmStatic
    fun setAccessibilityEventDataSensitive(event: AccessibilityEvent, sensitive: Boolean) {
        event.setAccessibilityDataSensitive(sensitive)
    }

    @JvmStatic
    fun setNodeDataSensitive(info: AccessibilityNodeInfo, sensitive: Boolean) {
        info.setAccessibilityDataSensitive(sensitive)
    }

    @JvmStatic
    fun setHandwritingGestures(info: EditorInfo) {
        // Seven gesture kinds are declared supported, but only the first four, select, delete and
        // their range forms, are declared previewable.
        info.setSupportedHandwritingGestures(
            asList2(
                SelectGesture::class.java,
                DeleteGesture::class.java,
                SelectRangeGesture::class.java,
                DeleteRangeGesture::class.java,
                JoinOrSplitGesture::class.java,
                InsertGesture::class.java,
                RemoveSpaceGesture::class.java
            )
        )
        info.setSupportedHandwritingGesturePreviews(
            Sets.of(
                SelectGesture::class.java, DeleteGesture::class.java, SelectRangeGesture::class.java,
                DeleteRangeGesture::class.java
            )
        )
    }

    @JvmStatic
    fun setSurfaceLifecycle(view: SurfaceView) {
        // The same fixed mode constant is applied to every view; callers can't choose another.
        view.setSurfaceLifecycle(2)
    }

    @JvmStatic
    fun setTextLineHeight(view: TextView, unit: Int, lineHeight: Float) {
        // unit is a TypedValue complex unit, so lineHeight is converted by it; for instance sp
        // follows the font scale.
        view.setLineHeight(unit, lineHeight)
    }
}
