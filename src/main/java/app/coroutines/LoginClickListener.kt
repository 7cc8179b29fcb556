/*
 * Handles two clicks on the sign-up screen. Type 0 launches SuspendTask with the email text. Any
 * other type closes the current activity and opens MainActivity with two true boolean extras.
 */
package app.coroutines

import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.v2.LoginSignUpMainFragment

import kotlinx.coroutines.launch
import app.tasks.SuspendTask

class LoginClickListener(val obj: LoginSignUpMainFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                obj.let {
                    (it.binding.etEmail as EditText).text.toString().also { text ->
                        it.viewLifecycleOwner.lifecycleScope.launch(block = SuspendTask(it, text, null, 3))
                    }
                }
            }
            else -> {
                // finish only schedules the activity's end, so obj.activity is still available to
                // build and start the intent below.
                obj.requireActivity().finish()
                val intent = Intent(obj.activity, MainActivity::class.java)
                intent.putExtra("user_signed_up", true)
                intent.putExtra("show_rewards_sign_up", true)
                (obj.startActivity(intent))
            }
        }
    }
}
