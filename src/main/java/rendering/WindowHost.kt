/*
 * Declares what a window host gives rendering code: lifecycle owner, bounds, several sets, a
 * tracker and indexed lookups, plus running a callback on an executor.
 */
package rendering

import android.graphics.Rect
import androidx.lifecycle.g0_2
import app.callbacks.TaskCallback
import app.core8.AppCoordinator
import app.support2.CoordinatorHolder
import app.tracking.Tracker
import java.util.concurrent.Executor

internal interface WindowHost {
    /**
     * Writes to the global CoordinatorHolder, so the last call from any implementation wins.
     */
    fun setCallbackInstance(value: AppCoordinator) {
        CoordinatorHolder.coordinator = value
    }

    fun asSelf(): WindowHost = this
    val lifecycleOwner: g0_2
    val sessionSet: Set<*>
    val requestCode: Int
    val label: String
    fun attachListener(element: Element2)
    val bounds: Rect
    val orientation: Int
    val tag: String
    fun getItemAt(index: Int): Int
    val payload: Any
    val tracker: Tracker
    fun getChildren(index: Int): List<*>
    fun runOn(executor: Executor, callback: TaskCallback)
    val pendingSet: Set<*>
    val resultSet: Set<*>
}
