// Library-internal kind 0 of the merged class ScheduledDurationTask, moved out of ScheduledDurationTask.kt verbatim:
// Compose's scrollable gesture dispatching a scroll by the given amount (ScrollDispatchScope, its logic's
// dispatchScroll), which the served Compose foundation runs itself. Its only builder is Compose's scroll gesture copy
// app/coroutine2/DelayedActionTask (variant 1), itself out of the build. Kept out of the build (excluded-sources.txt);
// each block says which lines of the first commit it held.
package app.coroutine2

// ScheduledDurationTask.kt, first-commit lines 14-19:
    override suspend fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                val logic = (p1 as ScrollDispatchScope).logic
                logic.dispatchScroll(logic.scrollScope, duration, 1)
            }
