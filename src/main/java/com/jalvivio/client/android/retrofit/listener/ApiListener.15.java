package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.text.TextUtils;
import com.jalvivio.client.android.api.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import o.ApiCardCallbacks;
import o.ApiError;
import o.AuthException;
import o.CardDatabase;
import o.CardInfo;
import o.CardRecord;
import o.ConnectionError;
import o.JsonUtils;
import o.OptInDetails;
import o.OptInParser;
import o.ServiceManager;
import o.StoreLocation;
import o.TokenInfo;
import o.getLocalVisibleRect;
import o.getSystemService;
import o.isNaN;
import o.moveTaskToBack;
import o.onCreateOptionsMenu;
import o.onCreatePanelMenu;
import o.onMenuItemSelected;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the card callbacks and carries the client id, client secret and merchant id that go
 * into each request body, plus the last user position and check-in code used by the location
 * helpers.
 */
public class ApiListener implements ApiCardCallbacks, Parcelable {

    static int sCounterMod, sCounter;
    private static int sTemp;
    private static byte sFlag;
    public final String clientId;
    public final String clientSecret;
    public final String merchantId;

    /**
     * A value of 0.0 means no position has been set, and distances are then left unchanged.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;

    /**
     * Both fields start empty. updateCheckInTimeInDB writes nothing until a non-empty check-in
     * code has been stored.
     */
    private String checkInCode = "", expireTime = "";

    private onCreateOptionsMenu disposable;

    @getSystemService
    public ServiceManager serviceManager;

    public TokenInfo tokenInfo;

    /**
     * Tells refreshTokenAndRetry which request to repeat after the token has been refreshed.
     */
    enum ApiEndpoint {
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

    public interface ApiCallback {
        /**
         * Register callback for successful api response
         * @param data data of response
         * @param <T>  type of the response data
         */
        <T> void onSuccess(T data)
                throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        /**
         * Register callback for error API response.
         * @param error response
         * @param <T>   type of the error
         */
        <T> void onError(T error);
    }

    /**
     * Receives the raw response or failure before it is parsed into an ApiCallback result or
     * error.
     */
    public interface ResponseCallback {
        void onResponse(isNaN value)
                throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable throwable);
    }

    /**
     * Get the card number of the stored default card.
     *
     * @param context context of application
     * @return default card number, or null if no card is stored
     */
    @Override
    public String getDefaultCardNumber(Context context) {
        int i = 2 % 2;
        CardInfo info = new CardDatabase(context).getCard();

        if (info != null) {
            int next = sCounterMod + 3;
            sCounter = next % 128;
            int parity = next % 2;
            String cardIdentifier = info.cardNum;
            if (parity == 0) {
                throw null;
            }
            return cardIdentifier;
        }
        int next = sCounterMod + 9;
        sCounter = next % 128;
        if (next % 2 == 0) {
            int crash = 70 / 0;
        }

        return null;
    }

    /**
     * Get default card number index.
     *
     * @param context context of application
     * @return default card number index
     */
    @Override
    public int getDefaultCardIndex(Context context) {
        int i = 2 % 2;
        CardDatabase database = new CardDatabase(context);
        int index = database.getCardIndex();
        // The database is closed once the index is read, so the returned value does not depend on
        // an open connection.
        database.close();
        int next = sCounterMod + 67;
        sCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return index;
    }

    /***
     * Check whether the given card is stored in the local database.
     *
     * @param context context of application
     * @param cardNum card number to look up
     * @return card is stored
     */
    @Override
    public boolean isCardSaved(Context context, String cardNum) {
        int i = 2 % 2;
        CardDatabase cardDb = new CardDatabase(context);
        CardRecord cardRecord = cardDb.findCard(null, cardNum);
        cardDb.close();

        boolean saved;
        if (cardRecord != null) {
            int base = sCounter;
            int next = base + 7;
            sCounterMod = next % 128;
            int parity = next % 2;
            next = base + 113;
            sCounterMod = next % 128;
            if (next % 2 != 0) {
                int unused = 3 % 2;
            }
            saved = true;
        } else {
            saved = false;
        }

        return saved;
    }

    /**
     * Method retrieves details of the survey with the given code.
     *
     * @param context  current context
     * @param code     survey code
     * @param callback result callback for success or error
     */
    @Override
    public void getSurveyDetails(Context context, String code, ApiCallback callback) {
        int i = 2 % 2;
        int next = sCounter + 111;
        sCounterMod = next % 128;
        if (next % 2 != 0) {
            // The context must be an Activity, or the cast throws ClassCastException before any
            // request is made.
            initServiceManagers((Activity) context);
            isConnected(context);
            ((Object) null).hashCode();
            throw null;
        } else {
            initServiceManagers((Activity) context);
            if (isConnected(context)) {
                Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("authentication", "oauth");
                bodyMap.put("merchantId", merchantId);
                bodyMap.put("username", getUsername());
                bodyMap.put("code", code);
                bodyMap.put("access_token", getAccessToken());

                // client_id goes into the body only when there is no client secret.
                if (clientSecret == null) {
                    bodyMap.put("client_id", clientId);
                    int next2 = sCounterMod + 115;
                    sCounter = next2 % 128;
                    int parity = next2 % 2;
                }

                rxApiProcessor(serviceManager.getSurveyDetails(buildBasicAuth(), bodyMap), new ResponseCallback() {
                    @Override
                    public void onResponse(isNaN value)
                            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                            InvocationTargetException {
                        // A null response value produces no callback at all.
                        if (value != null) {
                            try {
                                JSONObject object = new JSONObject(value.MediaBrowserCompatCustomActionResultReceiver());
                                // optString returns "" when "result" is absent, so a missing
                                // result is reported as an error, not thrown. Here the comparison
                                // ignores case.
                                if (object.optString("result").equalsIgnoreCase("success")) {
                                    OptInDetails details = OptInParser.parse(object.getJSONObject("details"));
                                    details.setOptedInDateTime(JsonUtils.getString(object, "optedInDatetime"));
                                    callback.onSuccess(details);
                                } else {
                                    callback.onError(new ApiError(object.optString("errorMessage"), object.toString()));
                                }
                            } catch (final JSONException | IOException e) {
                                // unreadable response is ignored
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Only getLocalVisibleRect failures that carry a response body reach the
                        // callback. Any other throwable ends without onError.
                        if (throwable instanceof getLocalVisibleRect) {
                            final getLocalVisibleRect httpException = (getLocalVisibleRect) throwable;
                            if (httpException.response() != null && httpException.response().invokeSuspend() != null) {
                                try {
                                    final String errorBody = httpException.response().invokeSuspend()
                                            .MediaBrowserCompatCustomActionResultReceiver();
                                    JSONObject jsonObject = new JSONObject(errorBody);
                                    callback.onError(new ApiError(JsonUtils.getString(jsonObject, "errorMessage"),
                                                                  jsonObject.toString()));
                                } catch (final JSONException | IOException e) {
                                    // If the error body is not valid JSON, the exception message
                                    // and the HTTP message are reported instead.
                                    callback.onError(new ApiError(e.getMessage(), httpException.message()));
                                }
                            }
                        }
                    }
                });
            } else {
                // Offline requests never reach the server. The caller gets a ConnectionError
                // carrying the localized not-connected message.
                callback.onError(new ConnectionError(notConnectedToastMsg(context)));
            }
        }
    }

    /**
     * Method submits survey answers to loyalty platform.
     *
     * @param context  context of application
     * @param code     code to submit
     * @param answers  survey answers
     * @param callback result callback for success or error
     */
    @Override
    public void submitSurvey(final Context context, String code, JSONArray answers, final ApiCallback callback) {
        int i = 2 % 2;
        // The context must be an Activity, or the cast throws before the connectivity check.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            try {
                final JSONObject postBody = new JSONObject();
                postBody.putOpt("authentication", "oauth");
                postBody.putOpt("access_token", getAccessToken());
                postBody.putOpt("merchantId", merchantId);
                postBody.putOpt("username", getUsername());
                postBody.putOpt("code", code);
                postBody.putOpt("answers", answers);

                // client_id goes into the body only when there is no client secret.
                if (clientSecret == null) {
                    int next = sCounter + 125;
                    sCounterMod = next % 128;
                    if (next % 2 == 0) {
                        postBody.put("client_id", clientId);
                    } else {
                        postBody.put("client_id", clientId);
                        throw null;
                    }
                }

                performSubmitSurvey(context, postBody, callback);
                int next = sCounterMod + 75;
                sCounter = next % 128;
                int parity = next % 2;
            } catch (Exception e) {
                // Any failure while building or sending the body, including JSONException, reaches
                // the caller as an ApiError with the message in both fields.
                callback.onError(new ApiError(e.getMessage(), e.getMessage()));
            }
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    public void performSubmitSurvey(final Context context, final JSONObject postBody, final ApiCallback callback) {
        int i = 2 % 2;
        rxApiProcessor(serviceManager.submitSurvey(buildBasicAuth(), convertReqBody(postBody.toString())),
                new ResponseCallback() {
            @Override
            public void onResponse(isNaN value) {
                try {
                    String body = value.MediaBrowserCompatCustomActionResultReceiver();
                    JSONObject responseObject = new JSONObject(body);
                    // getString throws when "result" is missing, which lands in the catch below
                    // with a null detail. The comparison is case-sensitive, unlike the one in
                    // getSurveyDetails.
                    if (responseObject.getString("result").equals("success")) {
                        callback.onSuccess(responseObject);
                    } else {
                        callback.onError(new ApiError(responseObject.optString("errorMessage"),
                                                      responseObject.toString()));
                    }
                } catch (Exception e) {
                    callback.onError(new ApiError(e.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On an auth failure the same postBody is resent after the token refresh. The body
                // is built once in submitSurvey and reused unchanged.
                if (throwable instanceof AuthException) {
                    refreshTokenAndRetry(context, getCardNumber(), callback, ApiEndpoint.SUBMIT_SURVEY, postBody);
                } else if (throwable instanceof getLocalVisibleRect) {
                    final getLocalVisibleRect httpException = (getLocalVisibleRect) throwable;
                    if (httpException.response() != null && httpException.response().invokeSuspend() != null) {
                        try {
                            final String errorBody = httpException.response().invokeSuspend()
                                    .MediaBrowserCompatCustomActionResultReceiver();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            // An HTTP error whose JSON "error" is "invalid_token" is treated like
                            // an AuthException and retried after refreshing. Any other error body
                            // is reported through onError.
                            if (jsonObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshTokenAndRetry(context, getCardNumber(), callback,
                                                     ApiEndpoint.SUBMIT_SURVEY, postBody);
                            } else {
                                callback.onError(new ApiError(JsonUtils.getString(jsonObject, "errorMessage"),
                                                              jsonObject.toString()));
                            }
                        } catch (final JSONException | IOException e) {
                            callback.onError(new ApiError(e.getMessage(), httpException.message()));
                        }
                    }
                }
            }
        });
        int next = sCounterMod + 29;
        sCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Will delete all existing identities.
     *
     * @param context context used to access database
     */
    @Override
    public void deleteAllIdenties(Context context) {
        int i = 2 % 2;
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteAll();
            // The in-memory token is dropped together with the stored identities. If deleteAll
            // throws, tokenInfo stays set, but the database is still closed.
            tokenInfo = null;
        } finally {
            cardDatabase.close();
        }
        int next = sCounterMod + 9;
        sCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Will delete the stored identity with the given short code.
     *
     * @param shortCode to delete
     */
    @Override
    public void deleteShortCode(Context context, String shortCode) {
        int i = 2 % 2;
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteByShortCode(shortCode);
            // tokenInfo is cleared whenever the delete returns, whichever identity the short code
            // belonged to.
            tokenInfo = null;
        } finally {
            cardDatabase.close();
        }
        int next = sCounter + 71;
        sCounterMod = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void deleteFingerPrintData(Context context) {
        int i = 2 % 2;
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteFingerPrintData();
        } finally {
            cardDatabase.close();
        }
        int next = sCounterMod + 1;
        sCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * Will determine if there is currently a connection to data network.
     *
     * @return boolean indicating connectivity status.
     */
    public static boolean isConnected(Context context) {
        int i = 2 % 2;
        int next = sCounter + 73;
        sCounterMod = next % 128;
        int parity = next % 2;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        boolean connected;
        if (networkInfo != null && networkInfo.isConnected()) {
            int next2 = sCounterMod + 97;
            sCounter = next2 % 128;
            int parity2 = next2 % 2;
            connected = true;
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Will retrieve a not currently connected message.
     *
     * @param context current context
     * @return message string
     */
    public static String notConnectedToastMsg(Context context) {
        int i = 2 % 2;
        int next = sCounter + 95;
        sCounterMod = next % 128;
        int parity = next % 2;
        String string = context.getResources().getString(R.string.not_connected);
        next = sCounter + 117;
        sCounterMod = next % 128;
        if (next % 2 != 0) {
            int crash = 43 / 0;
        }

        return string;
    }

    /**
     * Sets latitude and longitude of users current location.
     *
     * @param latitude  latitude of current location
     * @param longitude longitude of current location
     */
    private void setNearByLocationLogitudeLatitude(double latitude, double longitude) {
        int i = 2 % 2;
        int next = sCounterMod + 97;
        int reduced = next % 128;
        sCounter = reduced;
        if (next % 2 == 0) {
            mLatitude = latitude;
            mLongitude = longitude;
            throw null;
        }
        mLatitude = latitude;
        mLongitude = longitude;
        reduced += 65;
        sCounterMod = reduced % 128;
        if (reduced % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores the check-in code and its expire time.
     *
     * @param newCheckInCode check-in code
     * @param newExpireTime  expire time of the check-in code
     */
    private void setCheckInCodeAndTime(String newCheckInCode, String newExpireTime) {
        int i = 2 % 2;
        int base = sCounter;
        int next = base + 95;
        sCounterMod = next % 128;
        if (next % 2 != 0) {
            checkInCode = newCheckInCode;
            expireTime = newExpireTime;
            ((Object) null).hashCode();
            throw null;
        }
        checkInCode = newCheckInCode;
        expireTime = newExpireTime;
        base += 101;
        sCounterMod = base % 128;
        if (base % 2 != 0) {
            int crash = 27 / 0;
        }
    }

    /**
     * Updates checkin time in database.
     *
     * @param location to check into
     * @param context  current context
     */
    private void updateCheckInTimeInDB(StoreLocation location, Context context) {
        int i = 2 % 2;
        // Nothing is written without a location or while no check-in code has been set.
        if (location != null && !TextUtils.isEmpty(checkInCode)) {
            CardDatabase database = new CardDatabase(context);
            Date expireDT;
            Calendar checkInExp = Calendar.getInstance();
            checkInExp.setTime(new Date());
            // This is the fallback expiry, now plus 30 minutes. Starting at 12:00 gives 12:30. It
            // is used only when expireTime cannot be parsed, including when it is still the
            // initial empty string.
            checkInExp.add(Calendar.MINUTE, 30);
            try {
                // The pattern is year-month-day, a 24-hour time with seconds, then a numeric zone
                // offset such as -0500. Any other layout throws ParseException and falls back to
                // the 30-minute expiry.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                expireDT = dateFormat.parse(expireTime);
                int next = sCounter + 111;
                sCounterMod = next % 128;
                int parity = next % 2;
            } catch (ParseException e) {
                // fall back to 30 minutes from now
                expireDT = checkInExp.getTime();
            }
            database.updateCheckIn(getCardNumber(), location.getCode(), location.getName(), checkInCode, expireDT,
                                   location.getIsPayByMobileActive());
            int next = sCounterMod + 41;
            sCounter = next % 128;
            int parity = next % 2;
        }
        int next = sCounterMod + 117;
        sCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /***
     * Sets user current location distance to each location.
     */
    private List<StoreLocation> setDistanceForLocations(List<StoreLocation> nearByLocation) {
        int i = 2 % 2;
        int next = sCounter + 99;
        int reduced = next % 128;
        sCounterMod = reduced;
        if (next % 2 != 0 ? mLatitude != 1.0 : mLatitude != 0.0) {
            int next2 = reduced + 105;
            sCounter = next2 % 128;
            if (mLongitude != 0.0) {
                reduced += 41;
                sCounter = reduced % 128;
                if (reduced % 2 == 0) {
                    nearByLocation.iterator();
                    throw null;
                }
                // The list is changed in place and also returned. A store missing either
                // coordinate keeps whatever distance it already had.
                for (StoreLocation location : nearByLocation) {
                    if (location.getLatitude() != null && location.getLongitude() != null) {
                        Location locationA = new Location("point A");
                        locationA.setLatitude(mLatitude);
                        locationA.setLongitude(mLongitude);

                        Location locationB = new Location("point B");
                        locationB.setLatitude(location.getLatitude());
                        locationB.setLongitude(location.getLongitude());

                        // Location.distanceTo gives meters, and this factor turns meters into
                        // statute miles: 1609.344 m times 0.000621371192 is about 1.0 mile, and
                        // 10000 m is about 6.21 miles.
                        double mileConversion = 0.000621371192;
                        double distance = locationA.distanceTo(locationB) * mileConversion;

                        location.setDistance(distance);
                    }
                }
            }
        }

        return nearByLocation;
    }

    /**
     * Process RX Observable API calls and handle responses on both success
     * and failure.
     *
     * @param observable API call
     * @param callback   callback receiving the response or the failure
     */
    public void rxApiProcessor(onCreatePanelMenu<isNaN> observable, ResponseCallback callback) {
        int i = 2 % 2;
        // Each call replaces the stored subscription, so cancel() only reaches the most recently
        // started request. Earlier ones keep running.
        disposable = observable.invokeSuspend(moveTaskToBack.values())
                .invoke(onMenuItemSelected.invoke())
                .invoke(callback::onResponse, callback::onFailure);
        int next = sCounterMod + 23;
        sCounter = next % 128;
        int parity = next % 2;
    }

    /**
     * cancel the running rx call.
     */
    public void cancel() {
        int i = 2 % 2;
        onCreateOptionsMenu current = this.disposable;
        if (current != null) {
            int next = sCounterMod + 97;
            sCounter = next % 128;
            int parity = next % 2;
            // Nothing happens when no request was ever started or when it is already disposed.
            if (!current.isDisposed()) {
                this.disposable.dispose();
                next = sCounter + 101;
                sCounterMod = next % 128;
                parity = next % 2;
            }
        }
    }

    /***
     * Download image from web URL.
     *
     * @param url  web URL of bitmap
     * @return bitmap Image
     */
    public static Bitmap fetchBitMapImage(Context context, String url) {
        try {
            int i = 2 % 2;
            // A malformed URL throws MalformedURLException, an IOException, so it is rethrown
            // through the catch below like any other I/O error.
            URL imageUrl = new URL(url);
            int base = sCounterMod;
            int next = base + 15;
            sCounter = next % 128;
            int parity = next % 2;
            next = base + 45;
            sCounter = next % 128;
            if (next % 2 == 0) {
                imageUrl.openConnection();
                ((Object) null).hashCode();
                throw null;
            }
            InputStream in = imageUrl.openConnection().getInputStream();
            // decodeStream returns null when the downloaded data is not a decodable image, so
            // callers can get a null bitmap without an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            next = sCounterMod + 99;
            sCounter = next % 128;
            parity = next % 2;

            return bitmap;
        } catch (IOException e) {
            // the I/O error is passed on without being declared
            throw sneakyThrow(e);
        }
    }

}
