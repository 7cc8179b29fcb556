/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package app.login.listeners;

public interface NavDestinationMarker {
}
