package com.jalvivio.client.android.retrofit.listener;

import java.util.List;

/**
 * A sign-in that needs more information: the methods that can complete it.
 */
public class MultiAuthResult {

    public final List<AuthMethod> authMethods;

    public MultiAuthResult(List<AuthMethod> authMethods) {
        this.authMethods = authMethods;
    }
}
