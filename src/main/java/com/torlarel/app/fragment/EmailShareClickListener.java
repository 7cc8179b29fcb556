/*
 * Click handler for sharing by email. It starts a DiscountLookupCoroutine tagged "email" in the
 * share fragment's lifecycle scope, then asks the fragment to send an email to the stored address
 * with the full name. The two action values differ only in the last number given to the coroutine,
 * 0 or 1.
 */
package com.torlarel.app.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class EmailShareClickListener implements View.OnClickListener {
    public final int action;
    public final ShareFragment fragment;
    public final String email;
    public final String firstName;
    public final String lastName;

    /**
     * Arguments arrive as email, first name and last name, with the action code last.
     */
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
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscountLookupCoroutine(shareFragment, "email", null, 0));
                // A null name part is joined in as "null"; for example, a null last name gives
                // "first null".
                String sb2 = firstName + " " + lastName;
                shareFragment.sendEmail(email, sb2);
                return;
            }
            default: {
                ShareFragment shareFragment2 = fragment;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscountLookupCoroutine(shareFragment2, "email", null, 1));
                String sb3 = firstName + " " + lastName;
                shareFragment2.sendEmail(email, sb3);
                return;
            }
        }
    }
}
