package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A label of a menu option; no call of this module reads its fields.
 */
public class MenuItemLabel implements Serializable {
}
