package app.login.listeners

import android.view.View
import androidx.navigation.fragment.findNavController
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.login.v3.LoginLandingFragment

/**
 * The landing screen's (v3) buttons: [kind] 0 and 1 are the two SMS buttons (phone sign-in), 2 the
 * loyalty sign-in and 3 skip, which goes on to the main screen.
 */
class LoginLandingClickListener(private val fragment: LoginLandingFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0, 1 -> fragment.findNavController().navigate(R.id.action_loginLandingFragment_to_phoneLoginFragment)
            2 -> fragment.findNavController().navigate(R.id.action_loginLandingFragment_to_loyaltyLoginContainerFragment)
            else -> (fragment.requireActivity() as LoginSignUpActivity).openMainActivity()
        }
    }
}
