/*
 * Holds one immutable key and value string pair, set once at construction.
 */
package app.core5;

public final class EventKey {
    public final String key;
    public final String value;

    public EventKey(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
