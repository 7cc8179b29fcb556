package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * When a menu option is available; no call of this module reads its fields.
 */
public class Availability implements Serializable {
}
