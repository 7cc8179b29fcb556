/*
 * Dismisses whatever dialog the activity's dialog field holds at click time. A null field throws
 * when clicked.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class CustomOrderChangeLocationActivity$4 implements View.OnClickListener {
    final CustomOrderChangeLocationActivity this$0;

    CustomOrderChangeLocationActivity$4(final CustomOrderChangeLocationActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View v) {
        this.this$0.dialog.dismiss();
    }
}
