/*
 * Listener registered through the adapter's create hook. It looks the marker up in the activity's
 * marker map when the map is non-empty and reads the size of the collection returned by
 * access$2800.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import o.TreeTypeAdapterGsonContextImpl;
import o.padInt;

class CustomOrderLocationActivity$1$5 implements TreeTypeAdapterGsonContextImpl.create {
    final CustomOrderLocationActivity$1 this$1;

    CustomOrderLocationActivity$1$5(final CustomOrderLocationActivity$1 this$1) {
        this.this$1 = this$1;
    }
    
    public void valueOf(final padInt padInt) {
        if (this.this$1.activity.access$3500(this.this$1.activity) != null && this.this$1.activity.access$3500(this.this$1.activity).size() > 0) {
            // The Integer cast tolerates a missing key and yields null, unlike the int unboxing in
            // the click listener.
            final Integer n = (Integer)this.this$1.activity.access$3500(this.this$1.activity).get(padInt);
            if (this.this$1.activity.access$2800(this.this$1.activity) != null) {
                this.this$1.activity.access$2800(this.this$1.activity).size();
            }
        }
    }
}
