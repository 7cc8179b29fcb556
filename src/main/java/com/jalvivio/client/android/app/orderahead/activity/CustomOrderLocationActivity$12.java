/*
 * Touch listener that shows the search cursor on any touch and returns false. The touch is
 * therefore not consumed, and the field's normal touch handling still runs.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.MotionEvent;
import android.view.View;

class CustomOrderLocationActivity$12 implements View.OnTouchListener {
    final CustomOrderLocationActivity this$0;

    CustomOrderLocationActivity$12(final CustomOrderLocationActivity this$0) {
        this.this$0 = this$0;
    }
    
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.this$0.searchInput.setCursorVisible(true);
        return false;
    }
}
