/*
 * Handles the keyboard action key for three login screens, with `type` selecting which fragment
 * class `fragment` is cast to. Each branch returns true only for IME_ACTION_GO, so every other
 * action is left to the default handling. Type 0 launches SuspendTask with the typed email. Type 1
 * and every other value check that the input is at least 10 characters long before showing the
 * loading dialog.
 */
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

import app.tasks.SuspendTask
import kotlinx.coroutines.launch

class EditorActionListener(val fragment: Fragment, val type: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The `when` yields the Boolean result directly: true means the action was consumed.
        return when (type) {
            0 -> {
                (fragment as LoginSignUpMainFragment).run {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        // Launched in the view lifecycle scope, so the task is cancelled when the
                        // fragment's view is destroyed.
                        viewLifecycleOwner.lifecycleScope.launch(
                            block = SuspendTask(this, binding.etEmail.text.toString(), null, 3)
                        )
                        true
                    } else
                        false
                }
            }
            1 -> {
                (fragment as PhoneLoginFragment).run {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        // The input must have at least 10 characters. "123456789" (9 characters)
                        // sets the error, and "1234567890" proceeds.
                        if ((binding.etPhone as TextInputEditText).text.toString().isEmpty() ||
                            (binding.etPhone as TextInputEditText).text.toString().length < 10
                        ) {
                            (binding.phoneInputLayout as TextInputLayout).error = " "
                        } else {
                            showLoadingDialog()
                        }
                        // True is returned even when validation fails, so a rejected GO is still
                        // consumed.
                        true
                    } else
                        false
                }
            }
            else -> {
                (fragment as PhoneLoginV4Fragment).run {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        // Uses the same 10-character minimum as type 1, but marks the error
                        // through the fragment's setErrorState.
                        if ((binding.codeContainer as EditText).text.toString().isEmpty() ||
                            (binding.codeContainer as EditText).text.toString().length < 10
                        ) {
                            setErrorState(true)
                        } else {
                            showLoadingDialog()
                        }
                        true
                    } else
                        false
                }
            }
        }
    }
}
