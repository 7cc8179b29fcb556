package com.jalvivio.client.android.app.orderahead.api.koupon;

import java.io.Serializable;

/**
 * The restrictions of an offer summary; no call of this module reads its fields.
 */
public class Restricted implements Serializable {
}
