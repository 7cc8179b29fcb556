package com.jalvivio.client.android.retrofit.listener;

/**
 * A call that was not sent because the device is offline; the message is the not-connected text.
 */
public class ConnectionError extends Exception {

    public ConnectionError(String message) {
        super(message);
    }
}
