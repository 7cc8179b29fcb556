package com.jalvivio.client.android.retrofit.listener;

import java.util.List;
import java.util.Map;

/**
 * A request the server refused field by field: each field's messages, in the server's order.
 */
public class FieldErrors {

    public final Map<String, List<String>> errorsByField;

    public FieldErrors(Map<String, List<String>> errorsByField) {
        this.errorsByField = errorsByField;
    }
}
