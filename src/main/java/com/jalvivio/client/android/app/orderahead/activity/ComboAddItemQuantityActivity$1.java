/*
 * Click listener bound to one dialog; any click dismisses it and calls nothing on the activity it
 * holds.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class ComboAddItemQuantityActivity$1 implements View.OnClickListener
{
    final ComboAddItemQuantityActivity activity;
    final Dialog dialog;

    ComboAddItemQuantityActivity$1(final ComboAddItemQuantityActivity activty, final Dialog dialog) {
        super();
        this.activity = activty;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
