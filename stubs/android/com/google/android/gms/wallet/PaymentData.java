/* Stand-in for Google Pay's payment result (see WalletConstants); the stand-in never pays. */
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
