/*
 * Handles a side event from the callback it implements. Only RIGHT is handled, where it clears the
 * activity's search. Every other side falls through the switch and does nothing, and a null side
 * would throw when switched on.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import o.removeEldestEntry;

class CustomMenuItemsActivity$6 implements removeEldestEntry {
    final CustomMenuItemsActivity this$0;

    CustomMenuItemsActivity$6(final CustomMenuItemsActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void invoke(removeEldestEntry.invokeSuspend side) {
        switch (side) {
            case RIGHT: {
                // only react while the trailing drawable is shown
                if (this.this$0.searchField.getCompoundDrawables()[2] != null) {
                    this.this$0.clearSearch();
                    break;
                }
                break;
            }
        }
    }
}
