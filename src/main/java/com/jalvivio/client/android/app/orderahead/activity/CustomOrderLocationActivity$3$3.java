/*
 * Sorts locations by name, ignoring case, so "apple" precedes "Banana". A null name on either side
 * throws NullPointerException.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import o.setOrderRef;

class CustomOrderLocationActivity$3$3 implements Comparator<setOrderRef> {
    final CustomOrderLocationActivity$3 this$1;

    CustomOrderLocationActivity$3$3(final CustomOrderLocationActivity$3 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public int compare(final setOrderRef setOrderRef, final setOrderRef setOrderRef2) {
        return setOrderRef.getName().compareToIgnoreCase(setOrderRef2.getName());
    }
}
