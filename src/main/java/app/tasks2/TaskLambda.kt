/*
 * Holds up to four untyped values and, on invoke, casts them back for one of three calls chosen by
 * kind. These are a string step sent to RensaFenManager's resolved delegate, an ActivityTask
 * handed to TaskRunner, or x4.t_2.d.
 */
package app.tasks2

import android.app.Activity
import app.compose.ActionCallback
import app.runner.TaskRunner
import app.tasks2.StepsContribution
import app.tasks2.RensaFenManager

internal class TaskLambda(
    private val owner: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val manager = owner as RensaFenManager
                // The delegate is looked up at each call, and a null result skips the step.
                RensaFenManager.resolveDelegate(manager, manager.delegate)?.onStep(
                    first as String,
                    second as String,
                    third as String,
                )
            }

            1 -> {
                // The list must be non-empty, since subList(1, size) throws on an empty list. For
                // example, [a, b, c] passes [b, c], and a one-element list passes an empty view.
                val steps = second as List<*>
                // Hands the remaining entries (all but the first) to a task for the activity
                TaskRunner.execute(
                    ActivityTask(owner as ActionCallback, steps.subList(1, steps.size), first as Activity, third as StepsContribution, 3)
                )
            }

            else -> {
                (owner as x4.t_2).d(
                    first as () -> Unit,
                    second as x4.r_2,
                    third as t4.m_2,
                )
            }
        }
    }
}
