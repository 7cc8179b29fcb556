/*
 * Stand-in for Google Pay (play-services-wallet), a payment service that the registry does not
 * serve and that can't run here: the client answers every payment sheet as not paid (cancelled).
 * Only the members the app calls.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }
}
