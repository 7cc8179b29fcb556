package com.jalvivio.client.android.retrofit.daggar;

/**
 * The server-selection service that NetworkModule provides; no call uses it.
 */
public interface ServerSelectionApiService {
}
