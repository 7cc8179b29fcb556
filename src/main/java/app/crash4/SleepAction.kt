/*
 * Exposes LifecycleCallbacks.sleep as a function value taking the callbacks.
 */
package app.crash4

import app.exit.LifecycleCallbacks

internal object SleepAction {
    val sleepFunction: (LifecycleCallbacks) -> Unit = LifecycleCallbacks::sleep
}
