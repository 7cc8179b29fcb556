package com.jalvivio.client.android.retrofit.listener;

/**
 * A card was created but its e-mail address must be verified first.
 */
public class EmailVerificationResult {

    public final String result;

    public EmailVerificationResult(String result) {
        this.result = result;
    }
}
