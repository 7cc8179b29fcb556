package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ScreenSuspendBlock
import app.contacts.ContactsListFragment
import com.torlarel.app.login.v3.OtpVerificationFragment
import com.torlarel.app.login.v4.PhoneLoginV4Fragment
import kotlinx.coroutines.launch

/**
 * Watches a sign-in field: [kind] 0 checks the code (v3) once its six digits are in; 4 takes the
 * error mark off the phone number (v4) as soon as the user types again; 5 shows the contacts whose
 * name holds the search text (the contacts list, ScreenSuspendBlock kind 9).
 */
class FieldTextWatcher(private val fragment: Fragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> (fragment as OtpVerificationFragment).run {
                // Emptying the field after a wrong code brings it back to zero: no second check.
                if (s?.length == 6) viewLifecycleOwner.lifecycleScope.launch { verifyOtp(s.toString()) }
            }
            5 -> ScreenSuspendBlock((fragment as ContactsListFragment).viewModel, null, 9).invoke(s?.toString().orEmpty(), null)
            else -> (fragment as PhoneLoginV4Fragment).run {
                // Emptying the field to show the error must leave the error in place.
                if (!s.isNullOrEmpty()) setErrorState(false)
            }
        }
    }
}
