/*
 * Handles taps on the compound drawables of the activity's item input field. Only a right-side tap
 * while that drawable is shown finishes input, and every other position is ignored.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import common.DrawableClickListener;

class AddItemQuantityActivity$16  implements DrawableClickListener {
final AddItemQuantityActivity activity;

    AddItemQuantityActivity$16(AddItemQuantityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDrawableClick(final DrawableClickListener.DrawablePosition position)
    {
        switch (position)
        {
        case RIGHT:
            // Only react while the right compound drawable is shown
            if (this.activity.itemInputField.getCompoundDrawables()[2] != null) {
                this.activity.finishInput();
            }
        // The RIGHT case falls through to here, so both paths simply return.
        default:
            return;
        }
    }

}
