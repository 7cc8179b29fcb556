package com.jalvivio.client.android.app.orderahead.api.zipline.model;

/**
 * A store of a fuel-pay store search; no call of this module reads its fields.
 */
public class StoresItem {
}
