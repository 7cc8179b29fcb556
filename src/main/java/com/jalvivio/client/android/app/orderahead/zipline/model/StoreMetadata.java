package com.jalvivio.client.android.app.orderahead.zipline.model;

/**
 * Metadata of a fuel-pay store; no call of this module reads its fields.
 */
public class StoreMetadata {
}
