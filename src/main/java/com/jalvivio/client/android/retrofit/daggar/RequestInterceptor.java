package com.jalvivio.client.android.retrofit.daggar;

import com.jalvivio.client.android.retrofit.listener.AuthException;
import com.jalvivio.client.android.retrofit.listener.NetworkException;
import com.jalvivio.client.android.retrofit.listener.ServerException;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports a request that could not reach the server (no route, refused, timed out) as a
 * NetworkException; the server's own answers (see ResponseInterceptor) pass unchanged.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (AuthException | ServerException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(e.getMessage());
        }
    }
}
