package com.jalvivio.client.android.api;

/**
 * The recipient of a group of ordered items; no call of this module reads its fields.
 */
public class Recipient {
}
