/*
 * Declares three Retrofit POSTs to the coupon host. Each takes a request body plus headers
 * supplied by the caller and returns the raw response body as an Observable.
 */
package com.jalvivio.client.android.retrofit.daggar;

import com.jalvivio.client.android.api.AgeVerificationReq;
import io.reactivex.Observable;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The coupon and credential host: client-credentials token, verifiable credential and age check.
 */
public interface KouponMediaApiService {

    /**
     * The token body is a map, so its keys become the request's fields once the converter of the
     * Retrofit instance serializes it.
     */
    @POST("token")
    Observable<ResponseBody> postToken(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    /**
     * The credential body is a ready-made String, so the caller controls its exact content.
     */
    @POST("credential")
    Observable<ResponseBody> postAuthorized(@Body String body, @HeaderMap Map<String, String> headers);

    @POST("ageVerification")
    Observable<ResponseBody> postAgeVerification(@Body AgeVerificationReq body, @HeaderMap Map<String, String> headers);
}
