package com.jalvivio.client.android.retrofit.listener;

/**
 * A type of the account calls that this module leaves unimplemented (they return null).
 */
public class SsoLevel {
}
