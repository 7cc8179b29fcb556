package com.jalvivio.client.android.retrofit.listener;

import java.util.HashMap;

/**
 * The user fields (name, e-mail, birth date and so on) that a registration or account edit sets, by field name.
 */
public class UserFields extends HashMap<String, Object> {
}
