/*
 * Records screen-loading metrics. It computes a loading result from a ScreenLoadingWrapper's
 * pipeline holder and, if the result is valid, inserts one apm_ui_loading row plus its stages.
 * Wrappers cached by instance id let replaceItem swap a slot in the holder's ActivityMetadata
 * array before the wrapper is saved.
 */
package app.uiloading

import android.content.ContentValues
import app.bridge2.ProxyHandler
import app.cache.BoundedCache
import app.feedback.BugStore
import app.launch2.ActivityMetadata
import app.launch2.PendingScreenCallback
import app.metrics.MetricCalculator
import app.storage.DrawTransform
import apm.core.ServiceLocator

class UiLoadingRecorder(
    val store: BugStore,
    proxyHandler: ProxyHandler,
    val config: DrawTransform
) : ScreenRegistry {
    val cache = BoundedCache<String, ScreenLoadingWrapper>(5)

    /**
     * Replaces a slot only if it still holds a PendingScreenCallback. A missing cache entry or an
     * out-of-range index is ignored, and the array is changed in place.
     */
    fun replaceItem(instanceId: String, replacement: ActivityMetadata, index: Int) {
        val containerArray = cache.get(instanceId)?.uiLoadingMetricHandler?.let { it.first as Array<ActivityMetadata> }

        if (index >= 0 && containerArray != null && index < containerArray.size && containerArray[index] is PendingScreenCallback) {
            containerArray[index] = replacement
        }
    }

    fun saveScreenLoading(screenLoading: ScreenLoadingWrapper) {
        val holden = screenLoading.uiLoadingMetricHandler
        val loading =
            (holden.second as MetricCalculator).calculate(holden.first as Array<ActivityMetadata>) ?: return

        // A result is kept only with positive duration and start and non-empty stages. Every key
        // in config.keys must also have a positive stage value, and null keys reject the result.
        if (loading.durationMicro <= 0 || loading.startTimestamp <= 0) return

        val keys = if (loading.stages?.isNotEmpty() == true) {
            config.keys
        } else {
            return
        }

        // Every configured stage key must map to a positive value
        val allPositive = keys?.asSequence()?.map { key -> loading.stages?.get(key) }?.all { (it ?: 0L) > 0 } == true

        if (!allPositive) return

        val db =
            ServiceLocator.getDatabaseManager()?.writableDatabase
                ?: return
        val insertValues = ContentValues()
        insertValues.put("ui_trace_id", screenLoading.milaTiaId)
        insertValues.put("duration_micro", loading.durationMicro)
        insertValues.put("start_timestamp", loading.startTimestamp)
        insertValues.put("type", loading.type)

        try {
            // Stages are written only when insert returns a real row id, because -1 signals a
            // failed insert.
            val loadingId = db.insert("apm_ui_loading", insertValues)
            val loadingStages = loading.stages

            if (!loadingStages.isNullOrEmpty() && loadingId != -1L) {
                ProxyHandler.insertLoadingStages(db, loadingStages, loadingId)
            }
        } finally {
            synchronized(db) { }
        }
    }
}
