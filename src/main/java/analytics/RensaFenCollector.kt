/*
 * Counts error codes each time one of several feature flags is seen to switch from enabled to
 * disabled, and merges those counts into analytics data. Each ReproStartEvent reads the current
 * flags, compares each with the state remembered from the previous start event through
 * reportIfChanged, and then stores the new state. A ResetEvent clears the counts and marks every
 * flag as enabled again. snapshot uses the wrapped collector's data only while the configuration
 * is enabled and adds this class's codes on top.
 */
package analytics

import app.core7.CrashConfig
import app.tasks2.ConfigProvider
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class RensaFenCollector(
    analyticsHolder: AnalyticsCollector,
    private val reproConfigurations: ConfigProvider
) : Collector, disposable.EventListener<Event> {

    /**
     * The wrapped collector's snapshot is the base that snapshot adds codes to when the
     * configuration is enabled.
     */
    private val holder: Collector = analyticsHolder

    /**
     * Maps each error code to the number of times it was counted; cleared on ResetEvent.
     */
    private val productsErrorCodes = LinkedHashMap<String, AtomicInteger>()

    // last seen states, so a change from enabled to disabled is counted only once
    private var lastFirstFlag = true
    private var lastSecondFlag = true
    private var lastThirdFlag = true
    private var lastStepsFlag = true


    /**
     * reportIfChanged is always called before each remembered flag is overwritten, because the
     * comparison needs the previous state.
     */
    override fun onEvent(event: Event) {
        if (event is ReproStartEvent) {
            val reproState = CrashConfig.isEnabled("REPRO_STEPS")
            reportIfChanged(measuredValue = reproState, lastState = lastStepsFlag, "587")
            lastStepsFlag = reproState
            reproConfigurations.apply {
                val firstState = isFirstEnabled
                // The code depends on variant: with variant 1, a first flag going from true to
                // false counts "5881"; any other variant counts "5882".
                reportIfChanged(
                    measuredValue = firstState,
                    lastState = lastFirstFlag,
                    errorCode = if (variant == 1) "5881" else "5882"
                )
                lastFirstFlag = firstState
                // The second flag is compared only while the first is enabled, but its remembered
                // state is updated either way. A switch-off that happens while the first flag is
                // disabled is therefore absorbed and never counted.
                if (firstState)
                    reportIfChanged(
                        measuredValue = isSecondEnabled,
                        lastState = lastSecondFlag,
                        errorCode = if (variant == 1) "5861" else "5862"
                    )
                lastSecondFlag = isSecondEnabled
                val thirdState = isThirdEnabled
                reportIfChanged(
                    measuredValue = thirdState,
                    lastState = lastThirdFlag,
                    errorCode = if (variant == 1) "5851" else "5852"
                )
                lastThirdFlag = thirdState
            }
        }
        // Restoring every flag to true means a flag that is disabled at the next start event is
        // counted at once.
        if (event is ResetEvent) {
            productsErrorCodes.clear()
            lastStepsFlag = true
            lastFirstFlag = true
            lastSecondFlag = true
            lastThirdFlag = true
        }
    }


    override fun snapshot(): AnalyticsData =
        (if (reproConfigurations.isEnabled) holder.snapshot() else AnalyticsData()).apply {
            // Each counter is copied, so later increments do not change the returned data; a code
            // that also exists in the base data is replaced.
            productsErrorCodes.forEach { (code, count) -> errorCounts[code] = AtomicInteger(count.get()) }
        }


    /**
     * Counts the error code when the measured state went from enabled to disabled
     */
    fun reportIfChanged(measuredValue: Boolean, lastState: Boolean, errorCode: String) {
        // Counts only the enabled-to-disabled transition, so a flag that stays disabled is counted
        // once until it is enabled again or reset.
        if (!measuredValue && lastState) {
            productsErrorCodes.getOrPut(errorCode) { AtomicInteger() }.incrementAndGet()
        }
    }
}
