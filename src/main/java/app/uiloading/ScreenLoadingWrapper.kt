package app.uiloading

import app.core4.PipelineHolder

/**
 * milaTiaId is saved as the ui_trace_id column of the stored loading row.
 */
data class ScreenLoadingWrapper(
    val uiLoadingMetricHandler: PipelineHolder, val milaTiaId: Long
)
