/*
 * Retrofit callback for an account-recovery email request made from AboutFragment. It closes the
 * fragment's progress dialog, then shows either a sent confirmation built from the login data
 * texts, with the recovery address above the description, or an error dialog whose Try Again
 * button asks the fragment to resend.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;
import android.content.Context;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.config4.DialogHelper;
import app.config4.PrefsStore;
import app.config4.DialogResultListener;
import responses.ResponseCallback;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;

public final class RecoverAccountCallback implements Callback<ResponseBody> {

    /**
     * Supplies the progress dialog, the context for the dialogs and resendRecoveryEmail.
     */
    public final AboutFragment parent;

    public final AppVersion.AppConfig.AppLoginData loginData;

    public RecoverAccountCallback(AboutFragment fragment, AppVersion.AppConfig.AppLoginData loginData) {
        this.parent = fragment;
        this.loginData = loginData;
    }

    @Override
    public final void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // isSuccessful covers HTTP statuses 200 to 299; any other status, such as 404 or 500,
        // leads to the retry dialog.
        if (response.isSuccessful()) {
            // requireContext throws IllegalStateException if the fragment has detached before the
            // response arrives.
            DialogHelper.showEmailDialog(this.parent.requireContext(), R.drawable.email_border, this.loginData.getRecoverAccountSentSubject(), PrefsStore.getAuthData().getRecoveryEmailAddress() + "\n\n" + this.loginData.getRecoverAccountSentDescription(), this.loginData.getRecoverAccountSentButton(), null, new ResponseCallback(18));
            return;
        }
        showRetryDialog(this.parent.requireContext());
    }

    /**
     * Shared by non-2xx responses and transport failures; the Dismiss choice runs the empty
     * onCancel.
     */
    private void showRetryDialog(Context context) {
        DialogHelper.showEmailDialog(context, R.drawable.ic_error, "We hit a snag!", "Sorry, we’re experiencing a communication error at this time. Please try again.", "Try Again", "Dismiss", new DialogResultListener() {
            // Try Again sends the request again (MultiRoleHandler 6's body, a merged class not in the build).
            @Override public void onConfirm() { parent.resendRecoveryEmail(); }
            @Override public void onCancel() {}
        });
    }

    @Override
    public final void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        // Errors close the progress dialog and show the retry dialog, unless the screen has left
        // (no context: showEmailDialog then shows nothing).
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // getContext is used here instead of requireContext, so a detached fragment passes null
        // rather than throwing.
        showRetryDialog(this.parent.getContext());
    }
}
