package app.login.ui2;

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
        // Action 0 navigates back; any other value updates the server URL.
        switch (action) {
            case 0: {
                int unused = LoginSignUpActivity.defaultValue;
                activity.onBackPressed();
                return;
            }

            default: {
                int unused = LoginSignUpActivity.defaultValue;
                String baseUrl = "https://api.app.store.example/v2/";
                // This is the literal's length minus one, so editing the base URL means updating
                // this count.
                int length = 32;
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
