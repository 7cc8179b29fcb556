/*
 * Handles taps on the compound drawables of the activity's combo input field. A right-side tap
 * finishes input only while that drawable is present, and every other position is ignored.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import common.DrawableClickListener;

class ComboAddItemQuantityActivity$2  implements DrawableClickListener {
final ComboAddItemQuantityActivity activity;

    ComboAddItemQuantityActivity$2(ComboAddItemQuantityActivity activity) {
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
            if (this.activity.comboInputField.getCompoundDrawables()[2] != null) {
                this.activity.finishInput();
            }
        // The RIGHT case falls through to here, so both paths end by returning.
        default:
            return;
        }
    }

}
