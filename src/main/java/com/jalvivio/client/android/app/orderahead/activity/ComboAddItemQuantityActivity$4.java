/*
 * Click listener that makes the activity finish its input and then submit the combo selection,
 * always in that order.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class ComboAddItemQuantityActivity$4 implements View.OnClickListener {
    final ComboAddItemQuantityActivity activity;

    ComboAddItemQuantityActivity$4(final ComboAddItemQuantityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finishInput();
        this.activity.submitComboSelection();
    }
}
