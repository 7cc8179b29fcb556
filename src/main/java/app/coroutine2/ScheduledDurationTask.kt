package app.coroutine2

import settings.PreferenceKeys

class ScheduledDurationTask(
    private val duration: Long,
    private val variant: Int,
) : suspend (Any?) -> Unit {

    /**
     * Variant 0 needs a ScrollDispatchScope argument. Any other variant stores the duration under
     * durationKey. A mismatched p1 throws ClassCastException.
     */
    override suspend fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val logic = (p1 as ScrollDispatchScope).logic
                logic.dispatchScroll(logic.scrollScope, duration, 1)
            }
            else -> {
                val preferences = p1 as x6.b_2
                preferences.e(PreferenceKeys.durationKey, duration)
            }
        }
    }
}
