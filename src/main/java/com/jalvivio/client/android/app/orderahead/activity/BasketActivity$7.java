package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Confirmation click handler. It closes the dialog and stores the captured position in the static
 * selectedPosition. When editMode is on it clears AddItemQuantityActivity.editingItem, and then it
 * calls access$4000 with selectedItem's menu item and selectedItem.
 */
class BasketActivity$7 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confirmation1;
    final int val$pos;

    BasketActivity$7(BasketActivity basketActivity, Dialog val$confirmation1, int val$pos) {
        this$0 = basketActivity;
        this.val$confirmation1 = val$confirmation1;
        this.val$pos = val$pos;
    }
    
    public void onClick(final View view) {
        this.val$confirmation1.dismiss();
        // The statics are set before access$4000 runs, so code that reads them during that call
        // sees the new values.
        BasketActivity.selectedPosition = this.val$pos;
        if (BasketActivity.editMode) {
            AddItemQuantityActivity.editingItem = false;
        }
        BasketActivity.access$4000(this$0, this$0.selectedItem.getMenuitem(), this$0.selectedItem);
    }
}
