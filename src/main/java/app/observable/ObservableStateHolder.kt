/*
 * Keeps the last focus state and calls onChange only when a different state arrives; onChange must
 * be assigned before the first change.
 */
package app.observable

import modifier.ModifierNodeBase

class ObservableStateHolder : ModifierNodeBase(), FocusStateListener {
    var value: FocusStateHolder? = null

    lateinit var onChange: (FocusStateHolder) -> Unit

    override fun onFocusStateChanged(newState: FocusStateHolder) {
        if (newState != this.value) {
            this.value = newState
            onChange(newState)

        }
    }
}
