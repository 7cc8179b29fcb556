package com.jalvivio.client.android.retrofit.listener;

import java.util.Date;

/**
 * The check-in code a card holds at a store, and until when it holds.
 */
public class CardLookupResult {

    public String shortCardNum;
    public Date expirationTime;
}
