/*
 * Maps the loyalty-server calls of ApiListener onto Retrofit. Thirteen GETs and two DELETEs carry
 * their inputs in a query map, and six POSTs carry a prebuilt RequestBody. Every call also takes a
 * header map and yields the raw response body as an RxJava Observable, so all parsing happens in
 * the caller.
 */
package com.jalvivio.client.android.retrofit.daggar;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The loyalty REST calls that ApiListener makes through its serviceManager. Queries go as
 * parameters, request bodies as JSON.
 */
public interface ServerApiService {

    /**
     * The five store lookups (by code, group, nearby point, postal code, state or province) differ
     * only in path. The query map carries the search criteria.
     */
    @GET("stores/code")
    Observable<ResponseBody> storesRequest(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET("stores/group")
    Observable<ResponseBody> getStoresByStoreGroup(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET("stores/nearby")
    Observable<ResponseBody> nearbyLocations(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET("stores/postalCode")
    Observable<ResponseBody> nearByLocationsPostalCode(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET("stores/stateProvince")
    Observable<ResponseBody> getLocationsForStateProvince(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * createRequest is a GET on account, so it sends no body and takes its inputs from the query
     * map.
     */
    @GET("account")
    Observable<ResponseBody> createRequest(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @HTTP(method = "DELETE", path = "account")
    Observable<ResponseBody> deleteAccount(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST("account/edit")
    Observable<ResponseBody> editAccount(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("user")
    Observable<ResponseBody> getUserInformation(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * request reads the enrollment configuration as a GET with a query map.
     */
    @GET("enrollment/config")
    Observable<ResponseBody> request(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST("register")
    Observable<ResponseBody> register(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * This read fetches inbox messages as a GET. It shares its name with RestApiService.read,
     * which instead posts a token request to another host.
     */
    @GET("messages")
    Observable<ResponseBody> read(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @HTTP(method = "DELETE", path = "messages")
    Observable<ResponseBody> deleteMessage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET("regions")
    Observable<ResponseBody> regionDefinitions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * The answer to this post is what ApiFailWithRespCodeListener handles. A rejected token there
     * leads to a refresh and a resend of the same event.
     */
    @POST("regions/event")
    Observable<ResponseBody> regionEvent(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * GET and POST share the survey path: the HTTP method separates fetching the details from
     * submitting answers.
     */
    @GET("survey")
    Observable<ResponseBody> getSurveyDetails(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST("survey")
    Observable<ResponseBody> submitSurvey(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("externalAccounts")
    Observable<ResponseBody> editExternalAccounts(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Sale configuration is read by query, while postSale sends the sale itself as a body on the
     * sibling path.
     */
    @GET("sale/config")
    Observable<ResponseBody> getSaleConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST("sale")
    Observable<ResponseBody> postSale(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Its response carries the token and subscriptionKey fields that ApiConfigParser reads into
     * ApiCredentials.
     */
    @GET("offerContent/token")
    Observable<ResponseBody> requestToken(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
}
