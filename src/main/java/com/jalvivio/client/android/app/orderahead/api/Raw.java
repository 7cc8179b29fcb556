package com.jalvivio.client.android.app.orderahead.api;

/**
 * The raw quote of a delivery; no call of this module reads its fields.
 */
public class Raw {
}
