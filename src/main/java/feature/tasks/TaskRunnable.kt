/*
 * Carries out one of four deferred actions on a loosely typed target, chosen by the type code:
 * fetch a feature timeline, record a rating prompt time, store a session timestamp, or stop all
 * traces for the current screen. Each branch casts target with "as", so the caller must pair every
 * type code with its matching target class, or run throws ClassCastException.
 */
package feature.tasks

import androidx.recyclerview.widget.k
import app.compat.PlatformHelper
import app.core6.AppDispatcher
import app.diagnostics.TraceComponents
import app.support2.createScreenInfo
import app.support2.logError
import core.CoreFeature
import logging.Logger2
import logs.ConsoleLog
import rating.Presenter
import rating.SessionWorker
import timeline.TimelineRepository

internal class TaskRunnable(private val target: Any, private val timestamp: Long, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            // The timeline is requested only when allTraces is non-null, and any exception from
            // the request is logged rather than rethrown.
            ONGOING_FEATURE -> (target as FeatureDetailsPresenter)
                .allTraces?.let {
                    try {
                        TimelineRepository.getInstance().getTimeline(timestamp, k(timestamp, target, 10))
                    } catch (e: Exception) {
                        Logger2.error("IBG-FR", e.message ?: "something went wrong while getting feature timeline", e)
                    }
                }
            // The prompt time is recorded only when the presenter is eligible, the installer is
            // the Play Store and CoreFeature.instance exists. A missing app context counts as
            // installer "other" and fails the check.
            RATING_INVOKE -> (target as Presenter)
                .takeIf { it.isEligible() }
                ?.takeIf {
                    // Only when installed from the Play Store
                    val installer = AppDispatcher.appContext
                        ?.let { context -> PlatformHelper.getInstallerPackageName(context) }
                        ?: "other"
                    installer.trim() == "com.android.vending"
                }
                ?.takeIf { CoreFeature.instance != null }
                ?.let {
                    // Save the time when the API was invoked
                    it.ratingPromptTime = timestamp
                    // Log invocation time on debug
                    ConsoleLog.log(3, "Custom Ratting Dialog API is invoked at $timestamp")
                }
            RUNNABLE_LAST_UPDATED -> (target as SessionWorker).lastTimestamp = timestamp
            else -> (target as TraceComponents).run {
                runCatching {
                    val activity = activityHolder.currentActivity()
                    if (activity != null) {
                        val screenInfo = createScreenInfo(activity, spansMigration, timestamp)
                        milaTiaMap.stopAllTraces(screenInfo)
                    }
                }.onFailure { logger.logError("An error occurred while ending all CyreVia", it) }
            }
        }
    }

    private companion object {
        const val ONGOING_FEATURE = 0
        const val RATING_INVOKE = 1
        const val RUNNABLE_LAST_UPDATED = 2
    }
}
