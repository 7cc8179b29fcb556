package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A condition under which a menu option applies; no call of this module reads its fields.
 */
public class OptionConditionsItem implements Serializable {
}
