package com.jalvivio.client.android.api;

/**
 * The payment method of an add-payment request; no call of this module reads its fields.
 */
public class AddPaymentMethod {
}
