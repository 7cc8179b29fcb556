package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * The level of a menu option group; no call of this module reads its fields.
 */
public class OptionLevel implements Serializable {
}
