package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler whose only effect is to dismiss the dialog it was given; no basket state changes
 * and no screen is started.
 */
class BasketActivity$13 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confdia;

    BasketActivity$13(BasketActivity basketActivity, Dialog val$confdia) {
        this$0 = basketActivity;
        this.val$confdia = val$confdia;
    }
    
    public void onClick(final View view) {
        this.val$confdia.dismiss();
    }
}
