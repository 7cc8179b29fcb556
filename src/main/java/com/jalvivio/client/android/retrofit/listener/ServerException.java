package com.jalvivio.client.android.retrofit.listener;

import java.io.IOException;

/**
 * The server failed to answer the request (HTTP 5xx).
 */
public class ServerException extends IOException {

    public ServerException(String message) {
        super(message);
    }
}
