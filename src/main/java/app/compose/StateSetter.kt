/*
 * Dispatches one callback by kind. Most kinds write the argument into state. Kinds 5 and 7 instead
 * call a function stored in state, and kind 6 returns a new CaptorBase.
 */
package app.compose

import androidx.compose.runtime.MutableState

/**
 * Callback bound to a [MutableState]; [kind] selects how the argument is applied to it.
 */
internal class StateSetter(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(arg0: Any?): Any? = when (kind) {
        0 -> { state.value = arg0 }
        1 -> { state.value = arg0 as Boolean }
        // Kinds 2 to 4 throw on a null argument; kind 1 throws for a non-Boolean.
        2 -> { state.value = arg0!! }
        3 -> { state.value = arg0!! }
        4 -> { state.value = arg0!! }
        // For example, a stored function returning the Number 3 yields 3.0f.
        5 -> { (state.value as (Float) -> Number)(arg0 as Float).toFloat() }
        6 -> { CaptorBase(state, 6) }
        7 -> { (state.value as (Any?) -> Unit)(arg0); Unit }
        8 -> { state.value = arg0 }
        else -> { state.value = arg0 }
    }
}
