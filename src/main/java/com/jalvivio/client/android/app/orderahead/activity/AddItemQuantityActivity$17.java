/*
 * Click listener bound to one dialog; any click dismisses that dialog and calls nothing on the
 * activity.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;

class AddItemQuantityActivity$17  implements android.view.View.OnClickListener {
final AddItemQuantityActivity activity;
final Dialog dialog;

    AddItemQuantityActivity$17(AddItemQuantityActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final android.view.View view)
    {
        this.dialog.dismiss();
    }

}
