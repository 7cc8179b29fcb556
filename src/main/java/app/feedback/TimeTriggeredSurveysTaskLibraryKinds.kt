// Library-internal kinds and members of the merged class TimeTriggeredSurveysTask, moved out of TimeTriggeredSurveysTask.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 74-133) stay in TimeTriggeredSurveysTask.kt, where DatabaseMigrations runs them.
package app.feedback

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.CamcorderProfile
import android.os.Build
import app.appinfo.DeviceUtils
import app.camera.CamcorderProfileSource
import app.components.ComponentLookup
import app.components.ComponentProvider
import app.core4.CrashRuntime
import app.core4.PipelineHolder
import app.core4.SessionSettings
import app.core6.AppDispatcher
import app.core7.CrashConfig
import app.database.DatabaseConnector
import app.device.DeviceInfo
import app.dispatch9.ExecutorSupplier
import app.dynamic.ModuleSelectionPolicy
import app.dynamic.ModuleVersions
import app.executor.Executors
import app.executor.MessageHandler
import app.keyed.NamedExecutorService
import app.log.Logger
import app.media.ButtonClickListener3
import app.media.ColorConstants
import app.media.SchemaEntry
import app.modules.ModuleSelection
import app.registry.IBGLogger
import app.surveyparse.SurveyCursorParser
import app.task2.Producer
import app.threading.ExecutorLock
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray

/**
 * type is set by the constructors: the secondary constructor uses 6 and DEFAULT uses 3.
 */
open class TimeTriggeredSurveysTask(@JvmField val type: Int) : MigrationStep, Producer, ExecutorSupplier,
    ColorConstants, ComponentProvider, CamcorderProfileSource, MessageHandler, ModuleSelectionPolicy {

    /**
     * Ignores all three arguments and only sets type to 6.
     */
    constructor(value: Long,
                pipelineHolder: PipelineHolder,
                executorService: NamedExecutorService) : this(6) {
    }

    companion object {
        /**
         * Shared, mutable and null until something assigns it.
         */
        @JvmField
        var instance: TimeTriggeredSurveysTask? = null

        @JvmField
        val DEFAULT = TimeTriggeredSurveysTask(3)

        /**
         * Reads the IO executor while holding ExecutorLock.lock, so it cannot run at the same time
         * as other code that locks on it.
         */
        @JvmStatic
        fun getIoExecutor(): ThreadPoolExecutor {
            synchronized(ExecutorLock.lock) {
                return Executors.getInstance().ioExecutor
            }
        }
    }


    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Loads the surveys_table rows that match the surveyTriggerEvent selection and parses each
     * with SurveyCursorParser. A null cursor, no rows, or an exception all give an empty list.
     */
    override fun run(): Any {
        Logger.d("IBG-Surveys", "Getting time triggered surveys")
        var surveys: MutableList<Any?>
        var surveysCursor: Cursor? = null
        val db = DatabaseConnector.getInstance().getDatabase()
        try {
            surveysCursor = db.query(
                "surveys_table",
                null,
                "surveyTriggerEvent=?",
                arrayOf(""),
                null
            )

            surveys = if (surveysCursor != null) {
                if (!surveysCursor.moveToFirst() && !surveysCursor.isClosed) {
                    surveysCursor.close()
                    ArrayList()
                } else {
                    val survey = ArrayList<Any?>()
                    // do-while because moveToFirst has already positioned the cursor on the first
                    // row.
                    do {
                        survey.add(SurveyCursorParser.fromCursor(surveysCursor))
                    } while (surveysCursor.moveToNext())
                    Logger.d("IBG-Surveys", "Retrieved ${survey.size} unanswered surveys from DB")
                    survey
                }
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            // The error is logged and replaced by an empty list, so callers never see the
            // exception.
            IBGLogger.e(" retrieve time triggered surveys failed: ${e.message}", "IBG-Surveys", e)
            surveys = ArrayList()
        } finally {
            // Closes the cursor whichever branch ran; close is also reached after the early close
            // when there were no rows.
            surveysCursor?.close()
            // Waits for any holder of the database wrapper's lock before returning
            synchronized(db) {}
        }
        return surveys
    }

    override fun onEvent(protocol: ButtonClickListener3?) {
        throw UnsupportedOperationException()
    }

    /**
     * Removes the message's entry from Executors.pendingTasks; a null message changes nothing.
     */
    override fun notifyAll(message: String?) {
        if (message != null) {
            Executors.pendingTasks.remove(message)
        }
    }

    override fun schema(trackId: Int, trackType: Int): SchemaEntry {
        throw UnsupportedOperationException()
    }

    override fun notSupported() {
        throw UnsupportedOperationException()
    }

    /**
     * Prefers the remote version. A nonzero remote version sets selection 1 and skips the local
     * lookup. Otherwise a nonzero local version sets -1; with remote 0 and local 5, selection is
     * -1. When both are 0, selection keeps whatever ModuleSelection(6) gave it.
     */
    override fun checkAvailability(context: Context, packageName: String, callback: ModuleVersions): ModuleSelection {
        val result = ModuleSelection(6)
        result.remoteVersion = callback.getRemoteVersion(context, packageName, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
            return result
        }
        result.localVersion = callback.getLocalVersion(context, packageName)
        if (result.localVersion != 0) {
            result.selection = -1
        }

        return result
    }

    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId, quality)
    }

    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    /**
     * Passes the container straight to AnalyticsConnectorRegistrar.zza and returns what it gives.
     */
    override fun build(container: ComponentLookup): Any? {
        return AnalyticsConnectorRegistrar.zza(container)
    }

}
