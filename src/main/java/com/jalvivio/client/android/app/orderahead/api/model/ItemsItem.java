package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * An item of a combo's item slot; no call of this module reads its fields.
 */
public class ItemsItem implements Serializable {
}
