/*
 * Click handler for sharing by SMS. It starts a DiscountLookupCoroutine tagged "sms" in the share
 * fragment's lifecycle scope, then has the fragment send one text made of the phone value and the
 * message joined by a space. The two action codes differ only in the last number given to the
 * coroutine.
 */
package com.torlarel.app.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SmsClickListener implements View.OnClickListener {
    public final int action;
    public final ShareFragment fragment;
    public final String phone;
    public final String message;

    public SmsClickListener(ShareFragment shareFragment, String str, String str2, int action2) {
        action = action2;
        fragment = shareFragment;
        phone = str;
        message = str2;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ShareFragment shareFragment = fragment;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscountLookupCoroutine(shareFragment, "sms", null, 0));
                // sendSms does not wait for the coroutine to complete; a null part appears as
                // "null" in the text.
                shareFragment.sendSms(this.phone + " " + this.message);
                return;
            }
            default: {
                ShareFragment shareFragment2 = fragment;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shareFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DiscountLookupCoroutine(shareFragment2, "sms", null, 1));
                shareFragment2.sendSms(this.phone + " " + this.message);
                return;
            }
        }
    }
}
