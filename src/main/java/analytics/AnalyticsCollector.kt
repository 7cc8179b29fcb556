package analytics

import common.Diagnostics
import errors.FileMissingException
import logging.Logger2
import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects the common analytics counters from the received events
 */
internal class AnalyticsCollector : Collector, disposable.EventListener<Event> {
    /**
     * Replaced with a fresh instance on ResetEvent instead of zeroing the counters, so a snapshot
     * taken before a reset keeps its own values.
     */
    private var data = AnalyticsData()

    /**
     * Updates the collected data for the received event
     *
     * @param event sent event
     */
    override fun onEvent(event: Event) {
        when (event) {
            is RequestEvent -> data.requestCount.incrementAndGet()
            is ResponseEvent -> data.responseCount.incrementAndGet()
            is ResetEvent -> data = AnalyticsData()
            is ErrorEvent -> {
                val errorCounts = data.errorCounts
                val key = event.key
                // A fatal error is reported to Diagnostics and also counted below; a missing
                // throwable is replaced so the report always has one.
                if (event.isFatal) {
                    Diagnostics.reportError(
                        0,
                        "Unknown exception happened",
                        event.throwable
                            ?: FileMissingException("An error happened due to unknown exception", null)
                    )
                }
                // The first error for a key creates its counter, so it ends at 1.
                if (!errorCounts.containsKey(key)) {
                    errorCounts[key] = AtomicInteger()
                }
                errorCounts[key]?.incrementAndGet()
            }
            else -> Logger2.log(
                TAG,
                "CommonAnalyticsCollector tracks all relevant events"
            )
        }
    }

    /**
     * Returns a copy of the collected data with new counters, so later increments
     * don't change the returned values
     */
    override fun snapshot(): AnalyticsData {
        // Read once, so all three counters come from the same instance even if a ResetEvent swaps
        // the field during the copy.
        val sourceData = data
        return AnalyticsData(
            AtomicInteger(sourceData.requestCount.get()),
            AtomicInteger(sourceData.responseCount.get()),
            sourceData.errorCounts.mapValues { (_, value) -> AtomicInteger(value.get()) }.toMutableMap()
        )
    }

    companion object {
        private const val TAG = "IBG-Core"
    }
}
