/*
 * Callback for the phone login screen, chosen by kind. Kind 0 ignores its argument and finishes
 * into the main screen. Any other kind navigates with a RouteAction built from the argument.
 */
package app.login.ui

import androidx.navigation.Navigation
import com.torlarel.app.login.v4.PhoneLoginV4Fragment

class PhoneLoginCallback(
    val fragment: PhoneLoginV4Fragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> fragment.finishAndOpenMain()
            else -> {
                // The argument must be a String, otherwise this cast throws. PhoneLoginUiSetup
                // registers this form as the terms link handler.
                val url = result as String
                Navigation.findNavController(fragment.requireView()).navigate(RouteAction(url))
            }
        }
    }
}
