package com.jalvivio.client.android.retrofit.listener;

import java.util.HashMap;

/**
 * The fields a user signs in with, by field name.
 */
public class Credentials extends HashMap<String, Object> {
}
