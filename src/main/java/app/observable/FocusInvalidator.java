package app.observable;

import app.containers.ArrayObjectList;
import app.containers.HashSets;
import app.containers.MutableHashSet;
import app.lambda.FunctionReferenceLambda;
import app.task3.HoverHandler;

/**
 * Queues invalidateNodes on the observer's pendingActions at most once while scheduled is set.
 */
public final class FocusInvalidator {
    public final FocusOwner owner;
    public final HoverHandler observer;
    public final MutableHashSet invalidatedNodes;
    public final MutableHashSet removedNodes;
    public boolean scheduled;

    public FocusInvalidator(FocusOwner owner, HoverHandler hoverHandler) {
        this.owner = owner;
        this.observer = hoverHandler;
        MutableHashSet emptySet = HashSets.EMPTY;
        this.invalidatedNodes = new MutableHashSet();
        this.removedNodes = new MutableHashSet();
    }

    public final void scheduleInvalidation() {
        if (this.scheduled) {
            return;
        }
        // Registers the invalidation callback once with the observer.
        FunctionReferenceLambda invalidate = new FunctionReferenceLambda(0, this, FocusInvalidator.class, "invalidateNodes", "invalidateNodes()V", 0, 2);
        ArrayObjectList listeners = this.observer.pendingActions;
        // Skips the add when an equal callback is already queued.
        if (listeners.indexOf(invalidate) < 0) {
            listeners.add(invalidate);
        }
        // Set after queuing, so later calls return early without building a new callback until it runs.
        this.scheduled = true;
    }

    // The queued callback; clearing scheduled lets the next scheduleInvalidation queue it again.
    public final void invalidateNodes() {
        this.scheduled = false;
    }
}
