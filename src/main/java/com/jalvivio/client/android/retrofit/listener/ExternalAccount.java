package com.jalvivio.client.android.retrofit.listener;

import java.util.HashMap;

/**
 * One external account linked to the loyalty account, by field name.
 */
public class ExternalAccount extends HashMap<String, Object> {
}
