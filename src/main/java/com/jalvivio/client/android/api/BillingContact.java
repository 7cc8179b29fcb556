package com.jalvivio.client.android.api;

/**
 * The billing contact of a sale; no call of this module reads its fields.
 */
public class BillingContact {
}
