package com.jalvivio.client.android.app.orderahead.api.koupon;

import java.io.Serializable;

/**
 * The location-capture settings of the coupon SDK; no call of this module reads its fields.
 */
public class LocCapture implements Serializable {
}
