/*
 * Calls onDetach with the held context when mode is 0, and onAttach for any other mode.
 */
package app.crash4

import android.content.Context
import app.exit.LifecycleCallbacks

class ContextDelegateAction(
    private val context: Context,
    private val mode: Int,
) : (LifecycleCallbacks) -> Unit {

    override fun invoke(delegate: LifecycleCallbacks) {
        if (mode == 0) {
            delegate.onDetach(context)
        } else {
            delegate.onAttach(context)
        }
    }
}
