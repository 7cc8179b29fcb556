/*
 * Marker-click listener registered through the adapter's values hook. It maps the clicked marker
 * to a list position, takes the location at that position from the list currently shown, and opens
 * the activity's location dialog for it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import com.google.firebase.firestore.R;

import java.util.HashMap;

import o.TreeTypeAdapterGsonContextImpl;
import o.padInt;

class CustomOrderChangeLocationActivity$2$2 implements TreeTypeAdapterGsonContextImpl.invokeSuspend {
    final CustomOrderChangeLocationActivity$2 this$1;

    CustomOrderChangeLocationActivity$2$2(final CustomOrderChangeLocationActivity$2 this$1) {
        this.this$1 = this$1;
    }
    
    public boolean create(final padInt padInt) {
        if (this.markerIndexes() != null && this.markerIndexes().size() > 0) {
            // Unboxing to int throws NullPointerException if the marker is not in the map, so
            // every marker shown must have an entry.
            final int intValue = (int)this.markerIndexes().get(padInt);
            // isSearching chooses which list the position indexes. For example, a marker mapped to
            // 3 opens searchResults.get(3) while searching and filteredList.get(3) otherwise. A
            // position at or beyond the chosen list's size throws IndexOutOfBoundsException.
            if (this.this$1.this$0.isSearching) {
                if (this.this$1.this$0.searchResults != null && this.this$1.this$0.searchResults.size() > 0) {
                    this.this$1.this$0.showLocationDialog(this.this$1.this$0.searchResults.get(intValue));
                }
            }
            else if (this.this$1.this$0.filteredList != null && this.this$1.this$0.filteredList.size() > 0) {
                this.this$1.this$0.showLocationDialog(this.this$1.this$0.filteredList.get(intValue));
            }
        }
        // The event is reported as handled on every path, including when the map or the list was
        // empty and no dialog opened.
        return true;
    }

    // Fetches the activity's marker-to-position map through its static dispatcher;
    // the trailing arguments are evaluated last-first.
    private HashMap markerIndexes() {
        final Object[] args = {this.this$1.this$0};
        final int seventh = R.attr.invoke();
        final int sixth = R.attr.invoke();
        final int fifth = R.attr.invoke();
        return (HashMap) CustomOrderChangeLocationActivity.invoke(-2095448694, 2095448701, args, R.attr.invoke(), fifth, sixth, seventh);
    }
}
