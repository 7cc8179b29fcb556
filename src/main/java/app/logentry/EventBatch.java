/*
 * Holds a list of items; the constructor keeps only the list and drops eventId and duration.
 */
package app.logentry;

import java.util.List;

public final class EventBatch {

    public final List items;

    public EventBatch(String eventId, Long duration, List act) {
        items = act;
    }
}
