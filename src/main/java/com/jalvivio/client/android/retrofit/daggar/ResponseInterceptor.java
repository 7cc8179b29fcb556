package com.jalvivio.client.android.retrofit.daggar;

import com.jalvivio.client.android.retrofit.listener.AuthException;
import com.jalvivio.client.android.retrofit.listener.ServerException;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns a rejected token (HTTP 401) into an AuthException and a server failure (HTTP 5xx) into a
 * ServerException; every other response goes on to the caller, error bodies included.
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
            response.close();
            throw new AuthException("HTTP 401 " + response.message());
        }
        if (response.code() >= 500) {
            response.close();
            throw new ServerException("HTTP " + response.code() + " " + response.message());
        }
        return response;
    }
}
