package app.coroutines

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.login.v2.LoginSignUpMainFragment
import com.torlarel.app.login.v3.PhoneLoginFragment
import com.torlarel.app.login.v4.PhoneLoginV4Fragment

import app.task2.CoroutineLauncher

/**
 * Returns true only for IME_ACTION_GO, which consumes the action; any other action returns false
 * and keeps default handling.
 */
class EditorActionListener(val fragment: Fragment, val type: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (type) {
            0 -> {
                (fragment as LoginSignUpMainFragment).run {
                    // GO is consumed at once even though the task runs later.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        CoroutineLauncher.launch(
                            viewLifecycleOwner.lifecycleScope, null, null,
                            UiTask(this, null, 0), 3
                        )
                        true
                    } else
                        false
                }
            }
            1 -> {
                (fragment as PhoneLoginFragment).run {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        // Input under 10 characters, empty included, is rejected; the one-space
                        // error puts the layout in its error state with blank text.
                        if ((binding.phoneInput as TextInputEditText).text.toString().isEmpty() ||
                            (binding.phoneInput as TextInputEditText).text.toString().length < 10
                        ) {
                            (binding.phoneInputLayout as TextInputLayout).error = " "
                        } else {
                            submitPhoneNumber()
                        }
                        true
                    } else
                        false
                }
            }
            else -> {
                (fragment as PhoneLoginV4Fragment).run {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        if ((binding.phoneInput as EditText).text.toString().isEmpty() ||
                            (binding.phoneInput as EditText).text.toString().length < 10
                        ) {
                            // Same 10-character rule, but here the fragment is told the number is
                            // invalid instead of a layout error being set.
                            setPhoneNumberValid(false)
                        } else {
                            submitPhoneNumber()
                        }
                        true
                    } else
                        false
                }
            }
        }
    }
}
