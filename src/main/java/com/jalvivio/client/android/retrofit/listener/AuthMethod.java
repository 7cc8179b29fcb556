package com.jalvivio.client.android.retrofit.listener;

import java.util.List;

/**
 * One way to complete a sign-in that lacked information: the method's name and the fields it
 * asks for.
 */
public class AuthMethod {

    public final String method;
    public final List<String> fields;

    public AuthMethod(String method, List<String> fields) {
        this.method = method;
        this.fields = fields;
    }
}
