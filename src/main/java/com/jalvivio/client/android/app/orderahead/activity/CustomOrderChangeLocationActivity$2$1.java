/*
 * Listener attached to the adapter through its create hook. When an event arrives for a marker, it
 * looks that marker up in the activity's marker-to-position map, but only if the map exists and is
 * non-empty, and then reads the size of the collection exposed by access$3300.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import com.google.firebase.firestore.R;

import java.util.HashMap;

import o.TreeTypeAdapterGsonContextImpl;
import o.padInt;

class CustomOrderChangeLocationActivity$2$1 implements TreeTypeAdapterGsonContextImpl.create {
    final CustomOrderChangeLocationActivity$2 this$1;

    CustomOrderChangeLocationActivity$2$1(final CustomOrderChangeLocationActivity$2 this$1) {
        this.this$1 = this$1;
    }
    
    public void valueOf(final padInt padInt) {
        // The map is fetched anew through the dispatcher for the null check, the size check and
        // the lookup, which makes three separate calls.
        if (this.markerIndexes() != null) {
            if (this.markerIndexes().size() > 0) {
                // Casting to Integer rather than unboxing means a marker missing from the map
                // yields null here instead of throwing.
                final Integer n = (Integer)this.markerIndexes().get(padInt);
                if (CustomOrderChangeLocationActivity.access$3300(this.this$1.this$0) != null) {
                    CustomOrderChangeLocationActivity.access$3300(this.this$1.this$0).size();
                }
            }
        }
    }

    // Fetches the activity's marker-to-position map through its static dispatcher;
    // the trailing arguments are evaluated last-first.
    private HashMap markerIndexes() {
        // The activity is the only argument passed in the array. The remaining ints come from
        // R.attr.invoke.
        final Object[] args = {this.this$1.this$0};
        final int seventh = R.attr.invoke();
        final int sixth = R.attr.invoke();
        final int fifth = R.attr.invoke();
        return (HashMap) CustomOrderChangeLocationActivity.invoke(-2095448694, 2095448701, args, R.attr.invoke(), fifth, sixth, seventh);
    }
}
