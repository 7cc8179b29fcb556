/*
 * Supplies a Long key, which an implementation may return as null.
 */
package app.core5;

public interface KeyProvider {
    Long getKey();
}
