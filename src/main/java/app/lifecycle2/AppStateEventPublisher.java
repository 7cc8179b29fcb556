/*
 * Publishes app state events in timestamp order. An event is queued on the "AppStateEventBus"
 * executor only if its timestamp is newer than the last one published. The queued work can deliver
 * the event through dispatchEvent, which reaches the base class's post and bypasses this class's
 * own post override.
 */
package app.lifecycle2;

import app.dispatch9.DispatchRunnable;

import app.locale.BasePlayer;

import app.executor.Executors2;

public final class AppStateEventPublisher extends BasePlayer {

    public static final AppStateEventPublisher instance = new AppStateEventPublisher(7);

    /**
     * Shared across all instances; it holds the highest timestamp published so far.
     */
    public static long lastTimestamp;

    public static void dispatchEvent(AppStateEventPublisher publisher, TimestampedEvent event) {
        // Calls super.post through a private helper, so the override below is never reached.
        publisher.postToSuper(event);
    }

    public final void publishStateEvent(final TimestampedEvent event) {
        TimestampedEvent eventToEmit = null;
        // Strictly greater is required. With lastTimestamp at 1000, an event stamped 1000 is
        // dropped and one stamped 1001 is queued.
        if (event.timestamp > lastTimestamp) {
            eventToEmit = event;
            lastTimestamp = event.timestamp;
        }

        if (eventToEmit != null) {
            Executors2.executeOn(new DispatchRunnable(9, this, event), "AppStateEventBus");
        }
    }

    // Not supported on this bus; events go through dispatchEvent
    @Override
    public final void post(Object o) {
        // Calling post directly raises a NullPointerException.
        throw null;
    }

    public AppStateEventPublisher(int i) {
        super(i);
    }

    private void postToSuper(Object event) {
        super.post(event);
    }

}
