/*
 * Declares eight Retrofit POSTs relative to the base URL of the perimeter host. Each takes a
 * header map and a prebuilt OkHttp RequestBody, so the caller sets the content type and serializes
 * the JSON. Each returns the raw body as an Observable for the caller to parse.
 */
package com.jalvivio.client.android.retrofit.daggar;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The loyalty calls that ApiListener posts through its perimeterInterface: token grants,
 * password reset, registration, rewards and account tasks. Every body is JSON.
 */
public interface RestApiService {

    /**
     * read sends its body to the OAuth token path; the path, not the method name, picks the
     * endpoint.
     */
    @POST("oauth/token")
    Observable<ResponseBody> read(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * grantAuth posts to the OAuth code path, a separate endpoint from the token path used by
     * read.
     */
    @POST("oauth/code")
    Observable<ResponseBody> grantAuth(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("password/reset")
    Observable<ResponseBody> postRequest(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("perimeter/register")
    Observable<ResponseBody> registerPerimeter(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("rewards/event")
    Observable<ResponseBody> postPrintedCard(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("address/delete")
    Observable<ResponseBody> deleteAddress(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * This editAccount posts to account/perk on this host. It is separate from
     * ServerApiService.editAccount, which posts to account/edit.
     */
    @POST("account/perk")
    Observable<ResponseBody> editAccount(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("referral")
    Observable<ResponseBody> requestReferralLink(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
