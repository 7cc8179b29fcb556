package com.jalvivio.client.android.retrofit.listener;

/**
 * An inbox message kept on the device for a card; readStatus 0 is unread.
 */
public class Message {

    public String messageId;
    public String message;
    public int readStatus;
}
