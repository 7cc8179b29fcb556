package com.jalvivio.client.android.retrofit.daggar;

import io.reactivex.Observable;
import java.util.Map;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Google's geocoding web service; NetworkModule adds the API key to every request.
 */
public interface GoogleMapsApiService {

    @GET("maps/api/geocode/json")
    Observable<ResponseBody> search(@QueryMap Map<String, String> query);

    @GET("maps/api/geocode/json")
    Observable<ResponseBody> geocode(@QueryMap Map<String, String> query);
}
