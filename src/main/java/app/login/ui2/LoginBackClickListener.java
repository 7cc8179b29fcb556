/*
 * Runs one of two click actions on the login activity, chosen by the action code given at
 * construction. Code 0 hands the click to the activity's back handling. Any other code shortens
 * the API base URL and launches an UpdateServerUrlTask with it through CoroutineLauncher, in the
 * scope returned for the activity.
 */
package app.login.ui2;

import app.api.RtServices;
import android.view.View;

import androidx.lifecycle.w0_2;

import com.torlarel.app.login.LoginSignUpActivity;

import coroutines.CoroutineLauncher;

import app.task3.UpdateServerUrlTask;

public final class LoginBackClickListener implements View.OnClickListener {
    public final int action;
    public final LoginSignUpActivity activity;

    public LoginBackClickListener(LoginSignUpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        LoginSignUpActivity activity = this.activity;
        switch (action) {
            case 0: {
                int unused = LoginSignUpActivity.defaultValue;
                activity.onBackPressed();
                return;
            }

            default: {
                int unused = LoginSignUpActivity.defaultValue;
                String baseUrl = RtServices.baseUrl();
                // For a base URL of n characters the end index is n-1, so the URL must not be
                // empty: an empty one gives -1, and subSequence throws
                // StringIndexOutOfBoundsException.
                int length = baseUrl.length() - 1;
                // Drops the trailing slash of the base URL.
                String url = baseUrl.subSequence(0, length).toString();
                int flags = 3;
                CoroutineLauncher.launch(
                        w0_2.g(activity), null, null,
                        new UpdateServerUrlTask(activity, url, null), flags
                );
                return;
            }
        }
    }
}
