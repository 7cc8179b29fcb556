package com.jalvivio.client.android.app.orderahead.api.zipline.model;

/**
 * A transaction of a fuel-pay transaction report; no call of this module reads its fields.
 */
public class TransactionResult {
}
