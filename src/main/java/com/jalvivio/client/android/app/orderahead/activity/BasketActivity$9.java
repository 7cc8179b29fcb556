package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that closes the captured dialog and takes no further action on the activity or
 * its basket.
 */
class BasketActivity$9 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$basket;

    BasketActivity$9(BasketActivity basketActivity, Dialog basket) {
        this$0 = basketActivity;
        this.val$basket = basket;
    }
    
    public void onClick(final View view) {
        this.val$basket.dismiss();
    }
}
