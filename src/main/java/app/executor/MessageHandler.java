/*
 * Callback contract that receives a single string message through onMessage.
 */
package app.executor;

public interface MessageHandler {
    void onMessage(String message);
}
