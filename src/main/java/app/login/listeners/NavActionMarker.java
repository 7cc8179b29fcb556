/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package app.login.listeners;

public interface NavActionMarker {
}
