package com.jalvivio.client.android.retrofit.listener;

import java.util.HashMap;

/**
 * The account fields that a registration or account edit sets, by field name.
 */
public class AccountFields extends HashMap<String, Object> {
}
