/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package app.feed;

public interface FeedMarker {
}
