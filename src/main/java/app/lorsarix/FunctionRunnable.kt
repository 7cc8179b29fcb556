/*
 * Wraps a function as a Runnable: run calls it once and drops its result, and every value of kind
 * takes the same path.
 */
package app.lorsarix

/**
 * Executes a single function as a [Runnable].
 */
class FunctionRunnable(
    private val task: () -> Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> task.invoke()
            1 -> task.invoke()
            2 -> task.invoke()
            3 -> task.invoke()
            4 -> task.invoke()
            5 -> task.invoke()
            else -> task.invoke()
        }
    }
}
