package com.jalvivio.client.android.retrofit.listener;

import java.io.IOException;

/**
 * The request did not reach the server.
 */
public class NetworkException extends IOException {

    public NetworkException(String message) {
        super(message);
    }
}
