/*
 * Receives the adapter and stores it on the activity, then attaches $1$5 through create and $1$3
 * through values. The field is set first because both registrations are made through it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import o.TreeTypeAdapterGsonContextImpl;
import o.TypeAdapters;

class CustomOrderLocationActivity$1 implements TypeAdapters {
    final CustomOrderLocationActivity activity;

    CustomOrderLocationActivity$1(final CustomOrderLocationActivity activity) {
        this.activity = activity;
    }
    
    public void valueOf(final TreeTypeAdapterGsonContextImpl adapter) {
        this.activity.adapter = adapter;
        this.activity.adapter.create(new CustomOrderLocationActivity$1$5(this));
        this.activity.adapter.values(new CustomOrderLocationActivity$1$3(this));
    }
}
