/*
 * Receives the adapter once it is available, stores it on the activity, and then registers the two
 * marker listeners on it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import o.TreeTypeAdapterGsonContextImpl;
import o.TypeAdapters;

class CustomOrderChangeLocationActivity$2 implements TypeAdapters {
    final CustomOrderChangeLocationActivity this$0;

    CustomOrderChangeLocationActivity$2(final CustomOrderChangeLocationActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void valueOf(final TreeTypeAdapterGsonContextImpl adapter) {
        // The field is assigned before the listeners are attached, because both registrations go
        // through this.this$0.adapter.
        this.this$0.adapter = adapter;
        this.this$0.adapter.create(new CustomOrderChangeLocationActivity$2$1(this));
        this.this$0.adapter.values(new CustomOrderChangeLocationActivity$2$2(this));
    }
}
