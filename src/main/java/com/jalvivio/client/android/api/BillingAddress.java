package com.jalvivio.client.android.api;

/**
 * The billing address of a sale; no call of this module reads its fields.
 */
public class BillingAddress {
}
