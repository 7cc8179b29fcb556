/*
 * Click handler for the menu-items screen that first clears the search and then refreshes the
 * list, so the list is rebuilt against the emptied query.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class CustomMenuItemsActivity$5 implements View.OnClickListener {
    final CustomMenuItemsActivity this$0;

    CustomMenuItemsActivity$5(final CustomMenuItemsActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View v) {
        this.this$0.clearSearch();
        this.this$0.updateList();
    }
}
