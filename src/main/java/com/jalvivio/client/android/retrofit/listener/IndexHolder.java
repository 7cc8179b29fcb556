package com.jalvivio.client.android.retrofit.listener;

/**
 * Stand-in for the code protector's cursor object that ApiListener's string ciphers step through.
 */
final class IndexHolder {

    int index;
    int position;
    int shift;
    int value;
}
