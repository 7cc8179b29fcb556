package com.jalvivio.client.android.retrofit.listener;

import java.util.Date;

/**
 * A card saved on the device with the tokens it was last signed in with.
 */
public class Identity {

    public String username;
    public String cardNum;
    public String accessToken;
    public String refreshToken;
    public Date expirationTime;
    public boolean isRegistered;
}
