package app.contextmenu

import androidx.fragment.app.Fragment
import app.carwash.CarWashFragment
import app.config4.DialogHelper

/**
 * Dispatches on kind, fixed at construction, so one Function1 type serves many callbacks. Each
 * branch casts receiver and value to the types it expects, so a kind paired with the wrong objects
 * fails with ClassCastException.
 */
class ClosureDispatcher(@JvmField val receiver: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    // The third argument is accepted but not stored.
    constructor(kind: Int, receiver: Any?, other: Any?) : this(receiver, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 0-8, 10-28 and the rest (Compose, Firebase and navigation internals, and app bodies that
            // no caller builds) are in ClosureDispatcherLibraryKinds.kt.
            9 -> {
                val fragment = receiver as CarWashFragment
                // The dialog appears only for true. Both outcomes return null.
                if (value as Boolean) {
                    // The dialog's continue only closes it (the first commit handed it a
                    // callbacks.DialogCallback 18, a class the tree lacks).
                    DialogHelper.showDoneDialog(
                        "Success!",
                        "Your car wash is queued.\n\nPlease stay alert and safely pull forward into the wash bay when it's your turn. Remember to ensure all windows are up and doors are closed before the wash starts.\n\nEnjoy your car wash!",
                        com.jalvivio.client.android.app.gpm.R.raw.animtion_car_wash_success, fragment.context,
                        null
                    )
                }
                return null
            }
        }
        return null
    }

    /**
     * The QR scanner's Close: with [close] the screen on top is left by a back press, then [value] is
     * handed on as [invoke] hands it.
     */
    fun proceed(value: Any?, close: Boolean) {
        if (close) (receiver as Fragment).requireActivity().onBackPressed()
        invoke(value)
    }
}
