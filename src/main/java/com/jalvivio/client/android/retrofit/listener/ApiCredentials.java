package com.jalvivio.client.android.retrofit.listener;

/**
 * The bearer token and subscription key that the offer-content host asks for.
 */
public class ApiCredentials {

    private final String token;
    private final String subscriptionKey;

    public ApiCredentials(String token, String subscriptionKey) {
        this.token = token;
        this.subscriptionKey = subscriptionKey;
    }

    public String getToken() {
        return token;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }
}
