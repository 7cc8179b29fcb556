package com.torlarel.app.fragment;

import android.app.Dialog;

import app.types.ApiCall;
import app.types.ComponentListener;
import app.types.ComponentResult;
import app.config4.DialogHelper;
import app.config4.PrefsStore;
import app.bridge2.ProxyHandler;
import app.core4.CrashRuntime;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;

/**
 * Shows the outcome of the account-recovery request on behalf of ResetHostFragment.
 */
public final class RecoverAccountCallback implements ComponentListener {

    public final ResetHostFragment parent;

    public final AppVersion.AppConfig.AppLoginData loginData;

    public RecoverAccountCallback(ResetHostFragment fragment, AppVersion.AppConfig.AppLoginData loginData) {
        this.parent = fragment;
        this.loginData = loginData;
    }

    @Override
    public final void onResult(ApiCall apiCall, ComponentResult componentResult) {
        // Progress is dismissed first on both result paths, so it cannot cover the next dialog.
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Success shows the recovery address, a blank line, then the description. Any failed
        // response shows the retry dialog.
        if (componentResult.response.successful) {
            DialogHelper.showEmailDialog(this.parent.requireContext(), R.drawable.email_border, this.loginData.getRecoverAccountSentSubject(), PrefsStore.getAuthData().getRecoveryEmailAddress() + "\n\n" + this.loginData.getRecoverAccountSentDescription(), this.loginData.getRecoverAccountSentButton(), null, new CrashRuntime(18));
            return;
        }
        DialogHelper.showEmailDialog(this.parent.requireContext(), R.drawable.ic_error, "We hit a snag!", "Sorry, we’re experiencing a communication error at this time. Please try again.", "Try Again", "Dismiss", new ProxyHandler(this));
    }

    @Override
    public final void onError(ApiCall apiCall, Throwable th) {
        // Errors only close the progress dialog; the user sees no message.
        Dialog dialog = this.parent.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
