package com.jalvivio.client.android.api;

/**
 * An item of a sale group; no call of this module reads its fields.
 */
public class SaleItem {
}
