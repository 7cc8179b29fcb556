package com.jalvivio.client.android.retrofit.listener;

/**
 * The card that fingerprint sign-in is set up for, with its settings.
 */
public class FingerprintRecord {

    public String cardNum;
    public String cultureId;
    public String regionId;
    public String daysType;

    public String getCardNum() {
        return cardNum;
    }
}
