package app.lifecycle2;

/**
 * Represents an event with {@link #timestamp timestamp}.
 */
public abstract class TimestampedEvent {

    /**
     * The time at which the event occurred, in milliseconds.
     */
    public final long timestamp;

    public TimestampedEvent() {
        System.nanoTime();
        // Wall-clock milliseconds, so two events made in the same millisecond share a timestamp.
        timestamp = System.currentTimeMillis();
    }

}
