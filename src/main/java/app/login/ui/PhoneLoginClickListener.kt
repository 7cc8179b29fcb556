/*
 * Click handler for the phone login screen with three roles chosen by kind. Kind 0 clears the
 * error state, kind 1 checks the entered number, and any other value finishes into the main
 * screen.
 */
package app.login.ui

import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.EditText
import com.torlarel.app.login.v4.PhoneLoginV4Fragment

class PhoneLoginClickListener(
    val fragment: PhoneLoginV4Fragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.setErrorState(false)
            1 -> {
                // Formatting separators are removed before counting digits. For example, "555 123
                // 4567" leaves 10 digits and passes, while "555-1234" leaves 7 and is marked.
                if ((fragment.binding.codeContainer as EditText).text.toString().isEmpty() ||
                    PhoneNumberUtils.stripSeparators((fragment.binding.codeContainer as EditText).text.toString()).length < 10
                ) {
                    // Input that is too short is marked, as the keyboard's Go action marks it.
                    fragment.setErrorState(true)
                } else {
                    // Only input with at least 10 digits left after stripping reaches the loading
                    // dialog.
                    fragment.showLoadingDialog()
                }
            }
            else -> fragment.finishAndOpenMain()
        }
    }
}
