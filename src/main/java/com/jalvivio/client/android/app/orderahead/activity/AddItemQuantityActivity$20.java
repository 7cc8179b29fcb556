/*
 * Click listener whose only effect is a short toast showing the development_in_progress string
 * from the activity's resources.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.orderahead.R;

class AddItemQuantityActivity$20 implements View.OnClickListener {
    final AddItemQuantityActivity activity;

    AddItemQuantityActivity$20(final AddItemQuantityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A duration of 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getResources()
                                                   .getString(R.string.development_in_progress), 0)
             .show();
    }
}
