/*
 * Unchecked exception that passes a message and a cause straight to RuntimeException.
 */
package app.exception;

public final class RecordingException extends RuntimeException {
    public RecordingException(String str, Throwable th) {
        super(str, th);
    }
}
