/*
 * Handles the keyboard Go action for two screens, casting its untyped constructor arguments
 * according to mode. Mode 0 takes the login fragment, an optional app version and an optional
 * loyalty config, and starts a login from two input fields. Any other mode takes an item layout
 * binding, a task dispatcher and a dialog, and submits the entered email.
 */
package app.login

import android.app.Dialog
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.binding.ItemLayoutBinding
import app.camera.TaskDispatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.LoyaltyConfig
import kotlinx.coroutines.launch

internal class LoginEditorActionListener(
    private val host: Any,
    private val first: Any,
    private val second: Any,
    private val mode: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (mode) {
            0 -> {
                val fragment = this.host as LoyaltyLoginFragment
                val versionInfo = first as AppVersion?
                val config = second as LoyaltyConfig?
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    // Any other IME action returns false, so the field keeps its default handling.
                    return false
                }
                // The login runs on the view lifecycle scope and the field text is read when it
                // runs; the listener returns true without waiting.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    val versionName = versionInfo?.appConfig?.appLoginType?.version
                    fragment.performLogin(
                        versionName,
                        config,
                        (fragment.binding.filterApplied as TextInputEditText).text.toString(),
                        (fragment.binding.deleteAllButton as TextInputEditText).text.toString(),
                        true
                    )
                }
                return true
            }

            else -> {
                val binding = host as ItemLayoutBinding
                val emailField = binding.extra as TextInputEditText
                val taskDispatcher = first as TaskDispatcher
                val dialog = second as Dialog
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false
                }
                // Only an empty string is rejected, and the dialog then stays open with the error
                // shown.
                if (emailField.text.toString().isEmpty()) {
                    (binding.firstView as TextInputLayout).error =
                        "Please check the email for any spelling errors."
                } else {
                    dialog.dismiss()
                    // The dialog is dismissed before the note is sent.
                    taskDispatcher.sendNote(emailField.text.toString())
                }
                return true
            }
        }
    }
}
