package com.jalvivio.client.android.retrofit.listener;

import java.io.IOException;

/**
 * The server rejected the access token (HTTP 401); the call is repeated after a token refresh.
 */
public class AuthException extends IOException {

    public AuthException(String message) {
        super(message);
    }
}
