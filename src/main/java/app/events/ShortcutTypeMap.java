/*
 * Abstract class with no members; it adds nothing to subclasses.
 */
package app.events;

public abstract class ShortcutTypeMap {
}
