package app.observable;

/**
 * Implementations are expected to be FocusOwner instances, because invalidateOwner casts to it.
 */
public interface FocusNodeUpdates {

    // Clears focus through the focus owner.
    static void invalidateOwner(FocusNodeUpdates updates) {
        ((FocusOwner) updates).clearFocus(8, false, true);
    }
}
