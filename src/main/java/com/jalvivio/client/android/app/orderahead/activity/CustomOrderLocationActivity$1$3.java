/*
 * Marker-click listener for the order-location screen. It maps the clicked marker to a position
 * and selects the location at that position in the list currently displayed.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import o.TreeTypeAdapterGsonContextImpl;
import o.padInt;

class CustomOrderLocationActivity$1$3 implements TreeTypeAdapterGsonContextImpl.invokeSuspend {
    final CustomOrderLocationActivity$1 this$1;

    CustomOrderLocationActivity$1$3(final CustomOrderLocationActivity$1 this$1) {
        this.this$1 = this$1;
    }
    
    public boolean create(final padInt padInt) {
        if (this.this$1.activity.access$3500(this.this$1.activity) != null && this.this$1.activity.access$3500(this.this$1.activity).size() > 0) {
            // Unboxing fails with NullPointerException for a marker that has no entry in the map
            // returned by access$3500.
            final int intValue = (int)this.this$1.activity.access$3500(this.this$1.activity).get(padInt);
            // isFiltered decides the source list. For example, position 2 selects
            // filteredList.get(2) when filtered and allItems.get(2) otherwise. A position past the
            // end of the list throws.
            if (this.this$1.activity.isFiltered) {
                if (this.this$1.activity.filteredList != null && this.this$1.activity.filteredList.size() > 0) {
                    this.this$1.activity.selectLocation(this.this$1.activity.filteredList.get(intValue));
                }
            }
            else if (this.this$1.activity.allItems != null && this.this$1.activity.allItems.size() > 0) {
                this.this$1.activity.selectLocation(this.this$1.activity.allItems.get(intValue));
            }
        }
        // Returns true on every path, even when nothing was selected.
        return true;
    }
}
