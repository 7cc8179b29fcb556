/*
 * Ordered stages of a lifecycle, from creation through resume and pause to destruction.
 */
package app.core5;

public enum LifecycleState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
