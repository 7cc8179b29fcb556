/*
 * Callback contract that receives an exception reported through onError2.
 */
package app.callback2;

public interface ErrorCallback {
    void onError2(Exception exception);
}
