/*
 * Completion callback that forwards the captured list to the activity's handler, so the list is
 * processed wherever that handler runs rather than in the caller.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.os.Message;

import java.util.List;

import common.CompletionListener;

class AddItemQuantityActivity$3  implements CompletionListener {
final AddItemQuantityActivity activity;
final List list;

    AddItemQuantityActivity$3(AddItemQuantityActivity activity, List terminalsList) {
        super();
        this.activity = activity;
        this.list = terminalsList;
    }

    @Override
    public void onComplete()
    {
        // The message carries what code 263 with the list as obj; the receiving handler must match
        // 263 to pick it up.
        Message.obtain(AddItemQuantityActivity.access$3000(this.activity), 263, this.list).sendToTarget();
    }

}
