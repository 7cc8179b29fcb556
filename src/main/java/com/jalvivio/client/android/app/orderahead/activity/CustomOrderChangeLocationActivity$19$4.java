/*
 * Orders locations alphabetically by name, ignoring case, so "apple" sorts before "Banana". A null
 * name on either side throws NullPointerException.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import o.setOrderRef;

class CustomOrderChangeLocationActivity$19$4 implements Comparator<setOrderRef> {
    final CustomOrderChangeLocationActivity$19 this$1;

    CustomOrderChangeLocationActivity$19$4(final CustomOrderChangeLocationActivity$19 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public int compare(final setOrderRef setOrderRef, final setOrderRef setOrderRef2) {
        return setOrderRef.getName().compareToIgnoreCase(setOrderRef2.getName());
    }
}
