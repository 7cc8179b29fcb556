/*
 * Retrofit callback for the reset-recovery-email request from AboutFragment: it closes the
 * fragment's progress dialog, then shows a success or error dialog. On success it uses the
 * reset-recovery texts from the login data, with the recovery address above the description, and a
 * ResponseCallback with code 18. On error it shows fixed error text and uses a MultiRoleHandler,
 * built with this callback and code 6, as the dialog listener.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;

import responses.ResponseCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.config4.DialogHelper;
import app.config4.PrefsStore;
import app.config4.DialogResultListener;
import app.quavitro.MultiRoleHandler;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;

public final class ResetRecoveryCallback implements Callback<ResponseBody> {

    public final AboutFragment parent;

    public final AppVersion.AppConfig.AppLoginData loginData;

    public ResetRecoveryCallback(AboutFragment fragment, AppVersion.AppConfig.AppLoginData loginData) {
        this.parent = fragment;
        this.loginData = loginData;
    }

    @Override
    public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> componentResult) {
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only 2xx statuses count as success; for example, a 401 shows the error dialog even
        // though the call completed.
        if (componentResult.isSuccessful()) {
            // requireContext throws IllegalStateException if AboutFragment has detached by the
            // time the response arrives.
            DialogHelper.showEmailDialog(this.parent.requireContext(), R.drawable.email_border, this.loginData.getResetRecoveryEmailSentSubject(), PrefsStore.getAuthData().getRecoveryEmailAddress() + "\n\n" + this.loginData.getResetRecoveryEmailSentDescription(), this.loginData.getResetRecoveryEmailSentButton(), null, new ResponseCallback(18));
            return;
        }
        // The listener receives this callback instance along with code 6.
        DialogHelper.showEmailDialog(this.parent.requireContext(), R.drawable.ic_error, "We hit a snag!", "Sorry, we’re experiencing a communication error at this time. Please try again.", "Try Again", "Dismiss", new MultiRoleHandler(this, 6));
    }

    @Override
    public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        // A thrown error closes the progress dialog and shows the retry dialog, unless the screen
        // has left (no context: showEmailDialog then shows nothing).
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // getContext yields null for a detached fragment instead of throwing.
        DialogHelper.showEmailDialog(this.parent.getContext(), R.drawable.ic_error, "We hit a snag!", "Sorry, we’re experiencing a communication error at this time. Please try again.", "Try Again", "Dismiss", new MultiRoleHandler(this, 6));
    }
}
