/*
 * Turns a list of events into a filtered list of events.
 */
package app.session5;

import java.util.List;

public interface EventFilter {
    List filter(List events);
}
