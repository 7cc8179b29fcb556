/*
 * Callback that applies a stored index and value pair to an OrderFragment when it is invoked.
 */
package app.feed.ui;

import app.callbacks.ObjectCallback;
import app.events.ListenerEvent;
import app.order.OrderFragment;

public final class IndexedInvoker implements ObjectCallback, ListenerEvent {
    public final int index;
    public final int value;

    public IndexedInvoker(int i, int i2) {
        this.index = i;
        this.value = i2;
    }

    @Override
    public void invoke(Object target) {
        // The target must be an OrderFragment, and anything else throws ClassCastException.
        int value = this.value;
        ((OrderFragment) target).applyValue(this.index, value);
    }
}
