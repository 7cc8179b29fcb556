package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import o.ApiError;
import o.ApiFailure;
import o.ApiResponse;
import o.ConnectionException;
import o.GeoJson;
import o.GeocodeParser;
import o.GeocodeResult;
import o.GoogleSupportManager;
import o.HttpException;
import o.Inject;
import o.LatLng;
import o.LocationApi;
import o.Region;
import o.RegionJson;
import o.RegionParser;
import o.ServiceManager;
import o.StoreParser;
import o.TokenException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * ApiListener class
 * </p>
 **/
public class ApiListener implements LocationApi, Parcelable {
    // Shared state for the branch guards spread through the methods.
    private static byte branchKey;
    static int branchCounter;
    static int branchToggle;
    private static int branchSeed;
    private static int branchStep;

    @Inject
    public GoogleSupportManager googleSupportManager;
    @Inject
    public ServiceManager serviceManager;
    /**
     * Sent as merchantId in the region event body.
     */
    public final String merchantId;
    public final String clientId;
    public final String clientSecret;

    /**
     * Tags each request, so the call can be replayed after a new token is fetched.
     * REGION_DEFINITIONS and NEAR_BY_LOCATIONS are used this way here.
     */
    enum RequestType {
        ACCOUNT_INFO,
        USER_INFO,
        PULL_MSG,
        SURVEY_DETAILS,
        ENROLLMENT_CONFIG,
        ENROLLMENT_CONFIG_REGISTER,
        REGISTER,
        EDIT_ACCOUNT,
        NEAR_BY_LOCATIONS,
        NEAR_BY_LOCATIONS_POSTAL_CODE,
        LOCATIONS_FOR_STATE_PROVINCE,
        SUBMIT_SURVEY,
        DELETE_MESSAGE,
        REGION_DEFINITIONS,
        REGION_EVENTS,
        ALTRIA_TOKEN,
        SALES_CONFIG,
        EXECUTE_SALE,
        AUTH_TOKEN,
        REFERRAL_LINK,
        DEFAULT
    }

    /**
     * Result and error types differ by call: GeocodeResult, the RegionParser result, a List of
     * parsed stores, ApiFailure, ApiError, or a plain String.
     */
    public interface ResultListener {
        <T> void onError(T error);

        <T> void onResult(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    /**
     * Receives the raw outcome of one request. Each caller turns it into ResultListener calls.
     */
    public interface ApiCallback {
        void onSuccess(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable error);
    }

    @Override
    public void getValidateUSZipCode(Context context, String query, final ResultListener listener) {
        int i = 2 % 2;
        int i1 = branchToggle + 93;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        // The context is cast to Activity without a check, so any other Context throws
        // ClassCastException here.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("address", query);
            params.put("sensor", String.valueOf(true));
            // Geocoding is limited to US results. "sensor" is sent as the string "true".
            params.put("components", "country:us");
            rxApiProcessor(googleSupportManager.geocode(params), new ApiCallback() {
                @Override
                public void onSuccess(final ApiResponse apiResponse) throws ClassNotFoundException,
                        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (apiResponse != null) {
                        try {
                            String responseString = apiResponse.string();
                            JSONObject resultJson = new JSONObject(responseString);
                            GeocodeResult result = GeocodeParser.parse(resultJson);
                            // A null parse result is reported with the same "result is empty"
                            // failure as a null response.
                            if (result != null) {
                                listener.onResult(result);
                            } else {
                                listener.onError(new ApiFailure("result is empty", null));
                            }
                        } catch (JSONException | IOException e) {
                            // The failure carries the exception message plus its toString, which
                            // adds the exception class name.
                            listener.onError(new ApiFailure(e.getMessage(), e.toString()));
                        }
                    } else {
                        listener.onError(new ApiFailure("result is empty", null));
                    }
                }

                @Override
                public void onFailure(final Throwable error) {
                    if (error != null) {
                        listener.onError(new ApiFailure(error.getMessage(), error.toString()));
                    } else {
                        listener.onError(new ApiFailure("result is empty", null));
                    }
                }
            });
        } else {
            listener.onError(new ApiError(notConnectedToastMsg(context)));
        }
        int i3 = branchToggle + 43;
        branchCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void getRegionDefinitions(Context context, final ResultListener listener) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "oauth");
            params.put("merchantId", getMerchantId());
            params.put("printedCardNumber", getCardNumber());
            params.put("access_token", getAccessToken());
            // client_id is sent as a query parameter only when no clientSecret is set. With a
            // secret, no client_id parameter goes with the request.
            if (clientSecret == null) {
                params.put("client_id", clientId);
                int i1 = branchCounter + 29;
                branchToggle = i1 % 128;
                int i2 = i1 % 2;
            }
            requestRegionDefinitions(context, listener, params);
            int i1 = branchToggle + 125;
            branchCounter = i1 % 128;
            int i2 = i1 % 2;
        } else {
            listener.onError(new ApiError(notConnectedToastMsg(context)));
        }
    }

    private void requestRegionDefinitions(final Context context, final ResultListener listener, final Map<String, String> params) {
        int i = 2 % 2;
        rxApiProcessor(serviceManager.regionDefinitions(buildBasicAuth(), params), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse resultObject) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                // A null response notifies the listener of nothing, unlike the geocode call, which
                // reports "result is empty".
                if (resultObject != null) {
                    try {
                        String responseString = resultObject.string();
                        JSONObject responseObject = new JSONObject(responseString);
                        listener.onResult(RegionParser.parse(responseObject));
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                JSONObject errorObject = null;
                // Only an HTTP error that has a body is parsed. An "invalid_token" error gets a
                // fresh token and the same request is replayed. Any other error in the body is
                // reported as a failure.
                if (error instanceof HttpException && ((HttpException) error).response() != null && Objects.requireNonNull((((HttpException) error).response())).errorBody() != null) {
                    try {
                        String Body = Objects.requireNonNull(Objects.requireNonNull((((HttpException) error).response())).errorBody()).string();
                        errorObject = new JSONObject(Body);
                        if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                            // The query map is turned into a JSONObject, so the replay tagged
                            // REGION_DEFINITIONS can rebuild the same query.
                            requestTokenAndMakeRequest(context, getCardNumber(), listener, RequestType.REGION_DEFINITIONS, new JSONObject(params));
                        } else {
                            listener.onError(new ApiFailure(error.getMessage(), null));
                        }
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }

                }
                // This chain runs even after the HttpException branch above. An error that is none
                // of the three checked types reaches no listener callback.
                if (error instanceof TokenException) {
                    requestTokenAndMakeRequest(context, getCardNumber(), listener, RequestType.REGION_DEFINITIONS, new JSONObject(params));
                } else if (error instanceof ConnectionException) {
                    listener.onError(new ApiFailure(error.getMessage(), errorObject != null ? errorObject.toString() : null));
                }
            }
        });
        int i1 = branchToggle + 73;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public void regionEvent(Context context, String accessToken, LatLng latLng, String regionEventType, final Region region, String cardNumber, final ResultListener listener) {
        int i = 2 % 2;
        int counter = branchCounter;
        int i1 = counter + 13;
        branchToggle = i1 % 128;
        if (i1 % 2 == 0) {
            boolean isActivity = context instanceof Activity;
            throw null;
        }
        // Here the cast happens only for an Activity. With any other context, initServiceManagers
        // is skipped and the service managers already set are used.
        if (context instanceof Activity) {
            counter += 11;
            branchToggle = counter % 128;
            if (counter % 2 == 0) {
                initServiceManagers((Activity) context);
                int i2 = 96 / 0;
            } else {
                initServiceManagers((Activity) context);
            }
        }
        if (isConnected(context)) {
            // putOpt stores a pair only when both key and value are non-null. A null cardNumber,
            // token or clientSecret therefore leaves that key out of the body.
            JSONObject params = new JSONObject();
            try {
                params.putOpt("authentication", "oauth");
                params.putOpt("printedCardNumber", cardNumber);
                params.putOpt("access_token", accessToken);
                params.putOpt("client_id", clientId);
                params.putOpt("client_secret", clientSecret);
                params.putOpt("merchantId", this.merchantId);
                params.putOpt("coordinates", GeoJson.of(latLng));
                params.putOpt("regionEventType", regionEventType);
                params.putOpt("region", RegionJson.toJson(region));
            } catch (Exception ex) {
                listener.onError(new ApiFailure(ex.getMessage(), ex.getMessage()));
            }
            postRegionEvents(context, listener, params);
        } else {
            listener.onError(new ApiError(notConnectedToastMsg(context)));
        }
    }

    private void postRegionEvents(final Context context, final ResultListener listener, final JSONObject params) {
        int i = 2 % 2;
        // The JSON params go as a string request body. The callback gets this instance, the
        // listener, the context and the params.
        rxApiProcessor(serviceManager.regionEvent(buildBasicAuth(), convertReqBody(params.toString())),
                new ApiFailWithRespCodeListener(this, listener, context, params));
        int i1 = branchCounter + 21;
        branchToggle = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public void nearbyLocations(Context context, double latitude, double longitude, Double maxDistance, Long maxLocations, String storeGroupCode, final ResultListener listener) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "anonymous");
            params.put("merchantId", getMerchantId());
            // Double.toString gives "42.36" for 42.36. Very small values switch to exponent form,
            // e.g. 0.0001 becomes "1.0E-4".
            params.put("latitude", Double.toString(latitude));
            params.put("longitude", Double.toString(longitude));
            String maxDistanceValue;
            // A null maxDistance is sent as "10". A given value such as 5.0 is sent as "5.0".
            if (maxDistance == null) {
                int i1 = branchCounter + 117;
                branchToggle = i1 % 128;
                int i2 = i1 % 2;
                maxDistanceValue = "10";
            } else {
                maxDistanceValue = maxDistance.toString();
                int i1 = branchCounter + 67;
                branchToggle = i1 % 128;
                int i2 = i1 % 2;
            }
            params.put("maxDistance", maxDistanceValue);
            String maxLocationsValue;
            // A null maxLocations is sent as "100". A given value such as 25L is sent as "25".
            if (maxLocations == null) {
                int i1 = branchCounter + 37;
                branchToggle = i1 % 128;
                int i2 = i1 % 2;
                maxLocationsValue = "100";
            } else {
                maxLocationsValue = maxLocations.toString();
            }
            params.put("maxLocations", maxLocationsValue);
            if (storeGroupCode != null) {
                params.put("storeGroupCode", storeGroupCode);
            }
            // Same client_id rule as in getRegionDefinitions.
            if (clientSecret == null) {
                params.put("client_id", clientId);
                int i1 = branchCounter + 9;
                branchToggle = i1 % 128;
                int i2 = i1 % 2;
            }
            requestNearByLocations(context, listener, params);
        } else {
            // Unlike the other calls, this error is the plain message string, not wrapped in
            // ApiError.
            listener.onError(notConnectedToastMsg(context));
        }
    }

    private void requestNearByLocations(final Context context, final ResultListener listener, final Map<String, String> params) {
        int i = 2 % 2;
        rxApiProcessor(serviceManager.nearbyLocations(buildBasicAuth(), params), new ApiCallback() {
            @Override
            public void onSuccess(final ApiResponse apiResponse) throws ClassNotFoundException,
                    IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                if (apiResponse != null) {
                    try {
                        String responseString = apiResponse.string();
                        JSONObject responseObject = new JSONObject(responseString);
                        // A missing or empty "locations" array is not an error. The listener gets
                        // an empty list.
                        JSONArray array = responseObject.optJSONArray("locations");
                        List<Object> storeLocations = new ArrayList<>();
                        if (array != null && array.length() != 0) {
                            for (int index = 0; index < array.length(); index++) {
                                // getJSONObject throws if an element is not an object. The whole
                                // call then ends in onError and no partial list is delivered.
                                JSONObject locationObject = array.getJSONObject(index);
                                Object storeLocation = StoreParser.parse(locationObject);
                                storeLocations.add(storeLocation);
                            }
                            listener.onResult(storeLocations);
                        } else {
                            listener.onResult(storeLocations);
                        }
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (error != null) {
                    JSONObject errorObject = null;
                    // The error body is read only when an HTTP response and its body are both
                    // present. Otherwise the type checks below decide the outcome.
                    if (error instanceof HttpException && ((HttpException) error).response() != null && Objects.requireNonNull((((HttpException) error).response())).errorBody() != null) {
                        try {
                            String Body = Objects.requireNonNull(Objects.requireNonNull((((HttpException) error).response())).errorBody()).string();
                            errorObject = new JSONObject(Body);
                            if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                requestTokenAndMakeRequest(context, getCardNumber(), listener, RequestType.NEAR_BY_LOCATIONS, new JSONObject(params));
                            } else {
                                // optString returns "" when the key is absent. In that case the
                                // exception's own message is used instead.
                                String message = errorObject.optString("errorMessage");
                                if (TextUtils.isEmpty(message)) {
                                    message = error.getMessage();
                                }
                                listener.onError(new ApiFailure(message, errorObject.toString()));
                            }
                        } catch (JSONException | IOException e) {
                            // errorObject is still null if the body could not be parsed. Only the
                            // exception message is sent then.
                            listener.onError(new ApiFailure(error.getMessage(), errorObject != null ? errorObject.toString() : null));
                        }
                    } else if (error instanceof TokenException) {
                        requestTokenAndMakeRequest(context, getCardNumber(), listener, RequestType.NEAR_BY_LOCATIONS, new JSONObject(params));
                    } else if (error instanceof ConnectionException) {
                        listener.onError(new ApiFailure(error.getMessage(), null));
                    } else if (error instanceof ApiFailure) {
                        listener.onError((ApiFailure) error);
                    } else if (error instanceof Exception) {
                        listener.onError(new ApiFailure(error.getMessage(), null));
                    }
                }
            }
        });
        int i1 = branchToggle + 47;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 64 / 0;
        }
    }

    @Override
    public void nearbyLocationsForPostalCode(Context context, String postalCode, Double maxDistance, Long maxLocations, String storeGroupCode, final ResultListener listener) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "anonymous");
            params.put("merchantId", getMerchantId());
            params.put("postalCode", postalCode);
            // Same defaults as nearbyLocations: "10" for maxDistance and "100" for maxLocations.
            params.put("maxDistance", maxDistance == null ? "10" : maxDistance.toString());
            String maxLocationsValue;
            if (maxLocations == null) {
                maxLocationsValue = "100";
            } else {
                maxLocationsValue = maxLocations.toString();
                int i1 = branchToggle + 13;
                branchCounter = i1 % 128;
                int i2 = i1 % 2;
            }
            params.put("maxLocations", maxLocationsValue);
            if (storeGroupCode != null) {
                int i1 = branchToggle + 3;
                branchCounter = i1 % 128;
                int i2 = i1 % 2;
                params.put("storeGroupCode", storeGroupCode.toString());
            }
            if (clientSecret == null) {
                int i1 = branchCounter + 79;
                branchToggle = i1 % 128;
                if (i1 % 2 == 0) {
                    params.put("client_id", clientId);
                    throw null;
                }
                params.put("client_id", clientId);
            }
            requestNearByLocationsPostalCode(context, listener, params);
        } else {
            listener.onError(new ApiError(notConnectedToastMsg(context)));
        }
    }

}
