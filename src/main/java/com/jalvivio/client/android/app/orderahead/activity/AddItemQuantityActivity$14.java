/*
 * Click listener that makes the activity finish its input and then submit the selection, always in
 * that order.
 */
package com.jalvivio.client.android.app.orderahead.activity;

class AddItemQuantityActivity$14  implements android.view.View.OnClickListener {
final AddItemQuantityActivity activity;

    AddItemQuantityActivity$14(AddItemQuantityActivity activty) {
        super();
        this.activity = activty;
    }

    @Override
    public void onClick(final android.view.View view)
    {
        this.activity.finishInput();
        this.activity.submitSelection();
    }

}
