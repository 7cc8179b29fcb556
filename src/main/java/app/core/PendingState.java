/*
 * Holder of three values created together: an enabled flag fixed at construction, an atomic
 * reference to a pending item that starts empty, and an observable float progress that starts at
 * 0.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import app.compose2.MutableFloatState;

public final class PendingState {

    public final MutableFloatState progress;
    public final AtomicReference pending;
    public final boolean enabled;

    public PendingState(boolean num) {
        this.enabled = num;
        // AtomicReference lets the pending value be set and swapped across threads without
        // locking.
        this.pending = new AtomicReference(null);
        this.progress = new MutableFloatState(0.0f);
    }
}
