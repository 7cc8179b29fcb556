/*
 * Fragment lifecycle stages that FragmentLifecycleTracker forwards to FeatureRequestHost.
 */
package app.core5;

public enum FragmentEvent {
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    ATTACHED,
    VIEW_CREATED,
    DETACHED
}
