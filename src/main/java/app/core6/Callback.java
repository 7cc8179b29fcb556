/*
 * Declares one no-argument hook for signalling that some work has finished.
 */
package app.core6;

public interface Callback {
    void onCompleted();
}
