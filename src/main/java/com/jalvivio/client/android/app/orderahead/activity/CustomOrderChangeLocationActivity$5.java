/*
 * Click listener that applies the location captured at construction and then dismisses the
 * activity's current dialog. Because selection happens first, a failing dismiss still leaves the
 * location selected.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

import o.setOrderRef;

class CustomOrderChangeLocationActivity$5 implements View.OnClickListener {
    final CustomOrderChangeLocationActivity this$0;
    final setOrderRef val$selected;

    CustomOrderChangeLocationActivity$5(final CustomOrderChangeLocationActivity this$0, final setOrderRef val$selected) {
        this.this$0 = this$0;
        this.val$selected = val$selected;
    }
    
    public void onClick(final View v) {
        this.this$0.selectLocation(this.val$selected);
        this.this$0.dialog.dismiss();
    }
}
