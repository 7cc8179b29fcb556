/*
 * Dismisses the dialog held in the activity's dialog field when clicked. A null field throws.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class CustomOrderLocationActivity$6 implements View.OnClickListener {
    final CustomOrderLocationActivity this$0;

    CustomOrderLocationActivity$6(final CustomOrderLocationActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View v) {
        this.this$0.dialog.dismiss();
    }
}
