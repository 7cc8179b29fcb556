package app.tasks2

import kotlin.jvm.functions.Function0

/**
 * A [Runnable] that invokes the wrapped function; [kind] only tells the call sites apart.
 */
internal class FunctionRunnable(
    private val function: Function0<*>,
    private val kind: Int,
) : Runnable {

    /**
     * Every kind invokes the function the same way, and any kind outside 0..2 still runs it.
     */
    override fun run() {
        when (kind) {
            0 -> { function.invoke() }
            1 -> { function.invoke() }
            2 -> { function.invoke() }
            else -> { function.invoke() }
        }
    }
}
