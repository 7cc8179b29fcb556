package app.lifecycle2;

/**
 * A TimestampedEvent subtype with no members of its own, distinguished only by type.
 */
public final class BackgroundEvent extends TimestampedEvent {

}
