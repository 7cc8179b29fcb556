package app.login.listeners

import android.view.View
import com.torlarel.app.login.v3.PhoneLoginFragment

/**
 * The phone screen's (v3) clicks: [kind] 0, a tap on the number, clears its error; 1, continue,
 * texts a code to a number of 10 or more characters and marks a shorter one.
 */
class PhoneLoginClickListener(private val fragment: PhoneLoginFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.binding.phoneInputLayout.error = null
            else -> {
                // The same rule as the keyboard's Go action (coroutines/EditorActionListener).
                if (fragment.binding.etPhone.text.toString().length < 10) {
                    fragment.binding.phoneInputLayout.error = " "
                } else {
                    fragment.showLoadingDialog()
                }
            }
        }
    }
}
