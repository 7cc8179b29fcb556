/*
 * A single-method listener that receives a failure as a Throwable.
 */
package recorder;

public interface ErrorCallback {

    void onError(Throwable th);
}
