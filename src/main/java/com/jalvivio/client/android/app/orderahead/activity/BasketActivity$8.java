package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

import internal.NoiseSource;

/**
 * Click handler that closes the dialog and then sends the activity and the captured from string
 * through BasketActivity.dispatch, with a fixed id and four values drawn from NoiseSource.
 */
class BasketActivity$8 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confir1;
    final String val$from;

    BasketActivity$8(BasketActivity basketActivity, Dialog val$confir1, String val$from) {
        this$0 = basketActivity;
        this.val$confir1 = val$confir1;
        this.val$from = val$from;
    }
    
    public void onClick(final View view) {
        this.val$confir1.dismiss();
        Object[] args = { this$0, this.val$from };
        int first = NoiseSource.instance.nextValue();
        int second = NoiseSource.instance.nextValue();
        int third = NoiseSource.instance.nextValue();
        // Java evaluates arguments left to right, so the fourth nextValue draw happens after the
        // three stored ones, and those three are passed out of draw order.
        BasketActivity.dispatch(-395739237, args, NoiseSource.instance.nextValue(), first, third, 395739250, second);
    }
}
