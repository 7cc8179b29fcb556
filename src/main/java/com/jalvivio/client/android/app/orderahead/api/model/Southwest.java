package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The south-west corner of a map viewport; no call of this module reads its fields.
 */
public class Southwest implements Serializable {
}
