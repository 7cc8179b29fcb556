package com.torlarel.app.fragment;

import android.view.View;

import coroutines.CoroutineLauncher;
import app.core7.DiagnosticsLogger;

/**
 * Both actions send the same email. They differ only in the last argument (0 or 1) passed to
 * DiscountLookupCoroutine.
 */
public final class EmailShareClickListener implements View.OnClickListener {
    public final int action;
    public final ShareFragment fragment;
    public final String email;
    public final String firstName;
    public final String lastName;

    public EmailShareClickListener(ShareFragment fragment, String str, String str2, String str3, int action2) {
        action = action2;
        this.fragment = fragment;
        email = str;
        firstName = str2;
        lastName = str3;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ShareFragment shareFragment = fragment;
                // The lookup is launched before the email goes out, and the launch does not wait
                // for it to finish.
                CoroutineLauncher.launch$default(androidx.lifecycle.w0_2.g(shareFragment), null, null, new DiscountLookupCoroutine(shareFragment, "email", null, 0), 3);
                // The recipient name is first and last joined by one space. For example, "Ann" and
                // "Lee" give "Ann Lee".
                String sb2 = DiagnosticsLogger.join(new StringBuilder(), firstName, " ", lastName);
                shareFragment.sendEmail(email, sb2);
                return;
            }
            default: {
                ShareFragment shareFragment2 = fragment;
                CoroutineLauncher.launch$default(androidx.lifecycle.w0_2.g(shareFragment2), null, null, new DiscountLookupCoroutine(shareFragment2, "email", null, 1), 3);
                String sb3 = DiagnosticsLogger.join(new StringBuilder(), firstName, " ", lastName);
                shareFragment2.sendEmail(email, sb3);
                return;
            }
        }
    }
}
