/*
 * Reads stored feature flags from the features_flags table on a keyed executor and blocks the
 * caller until the read is done. The backend mode from the configuration gates the read. The row
 * count is a stored limit scaled by the requested fraction. Each row's key and value columns
 * become one FeatureFlag, in cursor order.
 */
package app.featureflags

import app.executor.KeyedExecutorService
import app.executor.ManagedExecutorService
import app.flags.FeatureFlag
import app.registry2.ServiceRegistry
import app.settings.PercentageFeature
import app.settings.StoreConfig
import app.tracing.TraceWrapper
import app.registry.IBGLogger
import database.CursorHolder
import storage.paths.DiagnosticsLog
import java.util.concurrent.Callable
import kotlin.math.roundToInt

class FeatureFlagsFetcher(
    @JvmField val configuration: PercentageFeature,
    @JvmField val database: TraceWrapper,
    private val executor: ManagedExecutorService,
) {
    /**
     * Returns null when the mode is 0. Otherwise it returns a list, which is empty if the query
     * fails or finds no rows.
     */
    fun fetchFeatureFlags(percentage: Float): List<FeatureFlag>? {
        // The task is submitted under the key ff_executor, and get() makes this call wait for its
        // result.
        return (executor as KeyedExecutorService).submit("ff_executor", Callable {
            val mode = (configuration as StoreConfig).getMode2()
            if (mode == 0) {
                DiagnosticsLog.log(
                    3, "Feature flags mode is disabled from BE"
                )
                return@Callable null
            }
            var result: MutableList<FeatureFlag> = ArrayList()

            val store = ServiceRegistry.getProvider() as StoreConfig
            // For example, a limit of 200 and a percentage of 0.25 give 50 rows, and 0.5 of a
            // limit of 5 rounds to 3.
            val limit = (
                store.storeLimit.getValue(
                    store,
                    StoreConfig.properties[1]
                ) as Number
                ).toInt()
            // number of rows to read: the stored limit scaled by the requested share
            val percentage = (limit * percentage).roundToInt()

            var cursorHolder: CursorHolder? = null

            try {
                val database = database.delegate
                // The scaled count goes in as the last query argument, as a string. A null
                // delegate leaves cursorHolder null and the result empty.
                cursorHolder = database?.query(
                    "features_flags",
                    null,
                    null,
                    null,
                    null,
                    percentage.toString()
                )
                if (cursorHolder != null) {
                    val cursor = cursorHolder.cursor
                    if (cursor.moveToFirst()) {
                        do {
                            val key = cursorHolder.getString(
                                cursor.getColumnIndexOrThrow(
                                    "features_flags_key"
                                )
                            )
                            val value = cursorHolder.getString(
                                cursor.getColumnIndexOrThrow(
                                    "features_flags_value"
                                )
                            )
                            result.add(
                                FeatureFlag(
                                    key,
                                    value
                                )
                            )
                        } while (cursor.moveToNext())
                    }
                }
            } catch (e: Exception) {
                // Any exception stops the read, and rows added before it stay in the returned
                // list.
                IBGLogger.e(
                    "Error while getting Features flags from DB:  " + e.message,
                    "IBG-Core",
                    e
                )
            } finally {
                // Closes the cursor whether reading finished or failed.
                cursorHolder?.close()
            }
            result
        }).get()
    }
}
