package app.login

import android.view.View
import com.google.android.material.textfield.TextInputLayout

internal class ErrorClearClickListener(
    private val fragment: LoyaltyLoginFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            // Mode 0 clears the card number's error; every other mode clears the PIN's.
            0 -> fragment.binding.navFilter as TextInputLayout
            else -> fragment.binding.quitSignup as TextInputLayout
        }.error = null
    }
}
