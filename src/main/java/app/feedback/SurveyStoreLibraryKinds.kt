// Library-internal kinds and members of the merged class SurveyStore, moved out of SurveyStore.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 52-63) stay in SurveyStore.kt, where DatabaseMigrations runs them.
package app.feedback

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.hardware.camera2.CameraCharacteristics
import camera.CharacteristicsTask
import components.ApmComponents
import components.Dispatch
import database.DatabaseConnector
import zu.SdkEvent
import handlers.ApmHandler
import handlers.ApmHandlerImpl
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlin.jvm.functions.Function0
import locator.ApmLocator
import logging.Logger2
import app.core4.PipelineHolder
import app.prefs3.PreferencesProvider
import app.core4.CrashRuntime
import screenloading.ScreenLoadingManager
import surveys.Survey

/**
 * kind picks which branch createManager takes; the secondary constructor always fixes it at 10.
 */
class SurveyStore(val kind: Int) : ActivityResultCallback, nt.b_2, ne.k, r8.g_2, xw.a_2, ze.c_2 {

    /**
     * After setting kind to 10, reads the hardware level, creates a QuirkReader from quirks, and
     * submits a CharacteristicsTask built with the characteristics and 10.
     */
    constructor(
        cameraInfo: u.j,
        characteristics: v.j,
        quirks: dc.c_2,
        cameraSource: j0.j,
        cameraConfig: j0.c_2
    ) : this(10) {
        // The cast to a nullable Int gives null when the characteristic is absent, and the null
        // check keeps toInt from running on it.
        val level = characteristics.a(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        if (level != null) {
            level.toInt()
        }
        QuirkReader(quirks)
        Dispatch.submit(CharacteristicsTask(characteristics, 10))
    }

    /**
     * Passes the permission check straight to ze.e_2.a.
     */
    override fun c(context: Context, permission: String): Int {
        return ze.e_2.a(context, permission)
    }


    /**
     * Ignores the exception.
     */
    override fun q(e1: Exception) {
    }

    private fun onUpgradeNoOp(database: SQLiteDatabase) {
    }

    /**
     * Returns its argument unchanged.
     */
    override fun a(l: Long): Long {
        return l
    }

    /**
     * Throws ClassCastException when o is not a vf.d_2.
     */
    override fun l(o: Any) {
        (o as vf.d_2).javaClass
    }

    override fun b(context: Context, permission: String, throwException: Boolean): Int {
        return ze.e_2.d(context, permission, throwException)
    }

    /**
     * For kind 6, builds a new ScreenLoadingManager on each call, with a single-thread executor
     * named "screen-loading-executor". Every other kind returns the shared ApmHandler, and that
     * branch can return null.
     */
    fun createManager(): Any? {
        return when (kind) {
            6 -> {
                val executor = ApmLocator.getSingleThreadExecutor("screen-loading-executor")
                ScreenLoadingManager(
                    executor,
                    BugStore(6),
                    ApmLocator.getApmConfigurationProvider(),
                    ApmLocator.getLogger()
                )
            }
            else -> {
                // Reuses the cached handler while it is still reachable, otherwise builds a new one
                var handler: ApmHandlerImpl? = null
                // Fast path without the lock: a live cached handler is returned at once.
                val ref = ApmComponents.handlerReference
                if (ref != null) {
                    val cached = ref.get()
                    if (cached != null) {
                        return cached as ApmHandler
                    }
                }
                // Checks again under the lock, since another thread may have stored a handler
                // after the first check.
                synchronized(ApmLocator::class.java) {
                    val ref2 = ApmComponents.handlerReference
                    if (ref2 != null) {
                        val cachedInside = ref2.get()
                        if (cachedInside != null) {
                            return cachedInside as ApmHandler
                        }
                    }
                    // A handler is built only when both the data store and the settings are
                    // present; otherwise null is returned and nothing is cached.
                    val dataStore = ApmComponents.getDataStore()
                    if (dataStore != null) {
                        val settings = ApmComponents.getSettings()
                        if (settings != null) {
                            handler = ApmHandlerImpl(dataStore, settings, 0)
                        }
                    }
                    if (handler != null) {
                        // Held weakly, so after collection the next call builds a new one.
                        ApmComponents.handlerReference = WeakReference(handler)
                    }
                    return handler
                }
            }
        }
    }

    /**
     * Reads every row of surveys_table into Survey objects. A null cursor, a table with no rows,
     * or any exception gives an empty list rather than an error.
     */
    override fun run(): Any? {
        val db = DatabaseConnector.getInstance().openDatabase()
        var cursor: Cursor? = null
        return try {
            cursor = db.queryTable(
                "surveys_table",
                null,
                null,
                null,
                null
            )

            if (cursor == null) {
                return ArrayList<Any>()
            }
            if (!cursor.moveToFirst() && !cursor.isClosed) {
                cursor.close()
                return ArrayList<Any>()
            }

            val list = ArrayList<Any?>()
            // do-while because moveToFirst has already placed the cursor on the first row, so that
            // row is read before moveToNext.
            do {
                list.add(Survey.fromCursor(cursor))
            } while (cursor.moveToNext())

            Logger2.debug("IBG-Surveys", list.size.toString() + " surveys have been retrieved from DB")
            return list
        } catch (e1: Exception) {
            PipelineHolder.logError(" retrieve surveys failed: " + e1.message, "IBG-Surveys", e1)
            return ArrayList<Any>()
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close()
            }
            // Waits for any thread holding the database object's lock before returning.
            synchronized(db) {}
        }
    }

    companion object {
        // Runs the recording only for internal callers and keys on the stored allow list
        @JvmStatic
        fun recordSdkEvent(elements: Array<StackTraceElement>, s: String?, event: SdkEvent, function: Function0<*>) {
            val key = event.key
            if (!PipelineHolder.isInternalCall(elements)) {
                Logger2.warn("IBG-Core", "Please refrain from using IBGDiagnostics.$s() as it is a private API")
                return
            }
            PreferencesProvider.INSTANCE.getStore()
            if (CrashRuntime.isFeatureEnabled("SDK_EVENTS")) {
                val list =
                    (PreferencesProvider.INSTANCE.getStore().preferences as SharedPreferences?)
                        ?.getStringSet("allow_list", null as MutableSet<String>?)
                if (list != null && list.contains(key)) {
                    Logger2.verbose("IBG-Core", "saving sdkEvent: $event")
                    function.invoke()
                } else {
                    Logger2.warn("IBG-Core", "recording event with key: " + key + " is not allowed")
                }
            } else {
                Logger2.debug("IBG-Core", "SDKEvent recording is DISABLED")
            }
        }

        /**
         * Returns a Path with one straight segment from the start point to the stop point.
         */
        @JvmStatic
        fun createLine(startX: Float, startY: Float, stopX: Float, stopY: Float): Path {
            val p = Path()
            p.moveTo(startX, startY)
            p.lineTo(stopX, stopY)
            return p
        }
    }
}
