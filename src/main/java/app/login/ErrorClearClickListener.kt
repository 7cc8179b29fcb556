package app.login

import android.view.View
import com.google.android.material.textfield.TextInputLayout

internal class ErrorClearClickListener(
    private val fragment: LoyaltyLoginFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            // Mode 0 clears the registerButton error; every other mode clears rvOrders.
            0 -> fragment.binding.registerButton as TextInputLayout
            else -> fragment.binding.rvOrders as TextInputLayout
        }.error = null
    }
}
