package app.lifecycle2;

/**
 * Receives application state changes (started, stopped, resumed, paused,
 * destroyed).
 */
public interface AppStateListener {

    default void onStarted() {
        // Intentionally blank
    }

    default void onResumed() {
        // Intentionally blank
    }

    default void onPaused() {
        // Intentionally blank
    }

    default void onStopped() {
        // Intentionally blank
    }

    /**
     * The only required callback; the other four default to doing nothing.
     */
    void onDestroyed();

}
