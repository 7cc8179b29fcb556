/*
 * Exposes LifecycleCallbacks.wake as a function value taking the callbacks.
 */
package app.crash4

import app.exit.LifecycleCallbacks

internal object WakeAction {
    val wakeFunction: (LifecycleCallbacks) -> Unit = LifecycleCallbacks::wake
}
