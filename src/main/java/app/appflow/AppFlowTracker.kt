/*
 * Marks the app flow rows of the current app launch that are not yet ended with an end reason, and
 * optionally a background flag, when a feature flag allows it. setEndReason reads the launch id
 * through a lazily computed value, then updates the apm_flow table through the database that
 * AppFlowDatabase opens. Any failure in that update is passed to AppFlowDatabase.logError and
 * counted as zero updated rows.
 */
package app.appflow

import android.content.ContentValues
import app.media.ClientContext
import app.flows.AppConfigSource
import errors.ErrorHandler
import logging.AppLog

/**
 * Sets the end reason of the active app flows of the current app launch
 */
internal class AppFlowTracker(
    private val flowStore: AppFlowDatabase,
    private val flowDao: ErrorHandler,
    private val sessionManager: ClientContext,
    private val featureFlags: AppConfigSource,
    private val logger: AppLog
) {
    /**
     * The launch id is computed by AppLaunchIdProvider on first access and reused for this
     * tracker's lifetime.
     */
    private val appLaunchIdLazy: Lazy<String> = lazy(AppLaunchIdProvider())

    /**
     * Returns null when the feature is disabled, true when at least one row was updated, and false
     * when no row matched or the update threw.
     */
    fun setEndReason(endReason: Int, isBackground: Boolean?): Boolean? {
        val installedApps = if (featureFlags.isFeatureEnabled()) endReason else null
        return installedApps?.let { appInfo ->
            val appLaunchId = getAppLaunchId()
            flowStore.runCatching {
                ContentValues().apply {
                    put("end_reason", endReason)
                    // is_background is put only when a value is given, so a null argument leaves
                    // that column out of the update.
                    isBackground?.let { put("is_background", it) }
                }.let { contentValues ->
                    return@let openDatabase().update(
                        "apm_flow",
                        contentValues,
                        "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0",
                        arrayOf<String>(appLaunchId)
                    )
                }
            }.getOrElse { error ->
                flowStore.logError("set active app flows end reason", error)
                // A thrown error becomes 0 rows, so 0 > 0 gives false rather than propagating the
                // exception.
                0
            } > 0
        }
    }

    fun getAppLaunchId(): String = appLaunchIdLazy.value
}
