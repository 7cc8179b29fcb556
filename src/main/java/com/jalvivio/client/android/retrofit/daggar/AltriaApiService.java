/*
 * Declares one Retrofit GET on the content path. It sends header and query maps built by the
 * caller and hands back the raw body as an RxJava Observable.
 */
package com.jalvivio.client.android.retrofit.daggar;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The tobacco-offer content host.
 */
public interface AltriaApiService {

    @GET("content")
    Observable<ResponseBody> fetchContent(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
}
