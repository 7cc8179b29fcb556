package com.jalvivio.client.android.api;

/**
 * The payment method of a card-vault transaction; no call of this module reads its fields.
 */
public class PaymentMethodResponse {
}
