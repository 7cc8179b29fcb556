/*
 * Declares an interface with no members, so it can only tag the types that implement it.
 */
package app.activity.callbacks;

public interface Marker {
}
