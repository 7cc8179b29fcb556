/*
 * Declares an empty interface with no methods.
 */
package app.activity.callbacks;

public interface EventListener {
}
