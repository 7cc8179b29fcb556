/*
 * Keeps the annotation states for one drawing. Each added state goes onto the added list and the
 * history stack, and the visible list is then rebuilt as the base items followed by all added
 * items.
 */
package animation2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Stack;

/**
 * History container for annotation states.
 */
public final class AnnotationHistory implements Serializable {

    public final ArrayList visibleItems;
    public final ArrayList addedItems;
    public final ArrayList baseItems;
    public final Stack history;

    public AnnotationHistory() {
        this.visibleItems = new ArrayList();
        this.addedItems = new ArrayList();
        this.baseItems = new ArrayList();
        this.history = new Stack();
    }

    /**
     * Add state to history.
     */
    public final void addState(AnnotationState state) {
        this.addedItems.add(state);
        // Clearing first stops earlier entries from appearing twice; e.g. base [a], added [b],
        // then adding c gives visible [a, b, c].
        this.visibleItems.clear();

        ArrayList visible = this.visibleItems;
        visible.addAll(this.baseItems);

        ArrayList visibleAdded = this.visibleItems;
        visibleAdded.addAll(this.addedItems);

        this.history.add(state);
    }
}
