/*
 * Persists the feature flags of one session. It reads a capture and database pair, asks the
 * capture for flags, then either deletes the rows keyed by this session serial or inserts a row
 * holding the flags as JSON text. Database failures on either path are reported and logged, not
 * thrown.
 */
package app.lifecycle3

import app.capture.CapturePair
import app.collections.CollectionUtils
import app.core7.Logger2
import app.database.DatabaseTask
import app.database.QueryArg
import app.executor.Executors2
import app.logging.ConsoleLogger
import app.support2.ErrorFormatter
import com.google.android.gms.internal.measurement.r4_2
import org.json.JSONObject

/**
 * Stores the current feature flags for the session, or clears the stored ones when there are none.
 */
class SessionFeaturesTask(
    val sessionId: Long
) : Runnable {

    override fun run() {
        // If CrashIdentity.capturePair holds anything other than a CapturePair, this cast throws
        // outside the runCatching blocks.
        val captureIoPair = CrashIdentity.capturePair.value as CapturePair
        val database = captureIoPair.second
        val capture = captureIoPair.first

        val flags = capture.getFlags(1F)

        // A null list and an empty list both take the delete path.
        if (flags.isNullOrEmpty()) {
            runCatching {
                val whereArgs: ArrayList<QueryArg> = arrayListOf(
                    QueryArg(sessionId.toString(), true)
                )
                database.delete(
                    "session_features_flags_table",
                    "session_serial=? ",
                    whereArgs
                )
            }.onFailure { error ->
                val errorMessage = ErrorFormatter.format("Something went wrong while clearing session features flags", error)
                Logger2.reportError(0, errorMessage, error)
                ConsoleLogger.logError("IBG-Core", errorMessage, error)
            }
        } else {
            // List.toString joins the objects' JSON text as "[{...}, {...}]", so flags a=1 and b=2
            // give a valid JSON array string.
            val featuresJsonArray = CollectionUtils.toArrayList(flags).map { featureFlag ->
                JSONObject().apply {
                    put("key", featureFlag.key)
                    put("value", featureFlag.value)
                }
            }
            val values = r4_2(6).apply {
                v("session_serial", sessionId, true)
                w("features_flags_array", featuresJsonArray.toString(), false)
            }
            runCatching {
                // A null result becomes -1L, but the value is discarded either way.
                Executors2.getExecutor("IBG-db-executor").executeAndGet(
                    DatabaseTask(
                        database,
                        "session_features_flags_table",
                        values,
                        1
                    )
                ) as Long? ?: -1L
            }.onFailure { error ->
                val errorMessage = ErrorFormatter.format("Something went wrong while inserting session features flags", error)
                Logger2.reportError(0, errorMessage, error)
                ConsoleLogger.logError("IBG-Core", errorMessage, error)
            }
        }
    }
}
