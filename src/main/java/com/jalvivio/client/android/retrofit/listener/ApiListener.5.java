package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import com.jalvivio.client.android.api.AgeVerificationReq;
import com.jalvivio.client.android.api.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import common.ApiError;
import common.ApiException;
import common.ApiFailure;
import common.ApiResponse;
import common.ApiService;
import common.InjectedService;
import common.MediaInterface;
import common.ResponseMapper;
import common.ServiceManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each API call checks connectivity first. When offline it reports an ApiError carrying the
 * not-connected toast text and sends no request. Otherwise the request goes through rxApiProcessor
 * and the results are mapped onto the caller's ResponseCallback.
 */
public class ApiListener implements ApiService, Parcelable {

    static int counter;
    static int lastSlot;
    private static byte flag;
    private static int pending;

    public final String clientId;
    public final String clientSecret;
    @InjectedService
    public ServiceManager serviceManager;

    @InjectedService
    public MediaInterface kouponMediaInterface;

    /**
     * Requests a client-credentials token. The client id and secret are read from the
     * application's string resources, not from the clientId and clientSecret fields.
     */
    @Override
    public void postBearerToken(Context context, final ResponseCallback callback) {
        int i = 2 % 2;
        if (isConnected(context)) {
            Map<String, Object> tokenMap = new HashMap<>();
            tokenMap.put("grant_type", "client_credentials");
            String clientIdStr = context.getApplicationContext().getString(R.string.GPMClientId);
            // values starting with "%)&" are stored encoded
            if (clientIdStr.startsWith("%)&")) {
                int i1 = counter + 11;
                // Because the sum is taken modulo 128, lastSlot and counter stay in 0..127. For
                // example, counter 120 plus 11 gives 131, so lastSlot becomes 3.
                lastSlot = i1 % 128;
                if (i1 % 2 == 0) {
                    Object[] decoded = new Object[1];
                    // The marker is three characters long, so substring(3) passes only the text
                    // after it to decodeString.
                    decodeString(clientIdStr.substring(3), decoded);
                    clientIdStr = ((String) decoded[0]).intern();
                    int i2 = 54 / 0;
                } else {
                    Object[] decoded = new Object[1];
                    decodeString(clientIdStr.substring(3), decoded);
                    clientIdStr = ((String) decoded[0]).intern();
                }
                int i2 = lastSlot + 19;
                counter = i2 % 128;
                int i3 = i2 % 2;
            }
            tokenMap.put("client_id", clientIdStr);
            String clientSecretStr = context.getApplicationContext().getString(R.string.GPMClientSecret);
            // The secret follows the same rule as the id. Only a value with the marker is decoded;
            // any other value is sent as read.
            if (clientSecretStr.startsWith("%)&")) {
                Object[] decoded = new Object[1];
                decodeString(clientSecretStr.substring(3), decoded);
                clientSecretStr = ((String) decoded[0]).intern();
            }

            tokenMap.put("client_secret", clientSecretStr);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            rxApiProcessor(kouponMediaInterface.postToken(tokenMap, headers), new ResultHandler() {
                @Override
                public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    // A null response reaches neither onSuccess nor onFailure.
                    if (response != null) {
                        try {
                            String body = response.body();
                            JSONObject responseJosn = new JSONObject(body);
                            callback.onSuccess(responseJosn);
                        } catch (IOException | JSONException ignore) {
                            callback.onFailure(new ApiFailure(ignore.getMessage(), (response != null) ? response.toString() : null));
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (error instanceof IOException) {
                        callback.onFailure(new ApiFailure(error.getMessage(), null));
                    } else {
                        callback.onFailure(new ApiFailure(error.getMessage(), null));
                    }
                }
            });
        } else {
            // The offline path reports an ApiError, while the request paths report an ApiFailure.
            // Callers can tell the two cases apart by type.
            callback.onFailure(new ApiError(ApiListener.notConnectedToastMsg(context)));
            int i1 = counter + 81;
            lastSlot = i1 % 128;
            int i2 = i1 % 2;
        }
    }

    @Override
    public void credentialApiCall(Context context, final ResponseCallback callback, String token, String postBody) {
        int i = 2 % 2;
        int i1 = counter + 59;
        lastSlot = i1 % 128;
        int i2 = i1 % 2;
        if (isConnected(context)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // The token is sent as given after the "Bearer " prefix, so the caller passes the bare
            // token value.
            headers.put("Authorization", "Bearer " + token);
            rxApiProcessor(kouponMediaInterface.postAuthorized(postBody, headers), new ResultHandler() {
                @Override
                public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    try {
                        callback.onSuccess(new JSONObject(response.body()));
                    } catch (JSONException | IOException ignore) {
                        callback.onFailure(new ApiFailure(ignore.getMessage(), response.toString()));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // parse and return error
                    JSONObject errorJosn = null;
                    // For an ApiException that has a payload, the server's error body is parsed
                    // and the JSONObject itself goes to onFailure, not an ApiFailure. If there is
                    // no response or payload, no callback fires.
                    if (error instanceof ApiException) {
                        ApiException exception = (ApiException) error;
                        if (exception.response() != null && exception.response().payload() != null) {
                            try {
                                errorJosn = new JSONObject(exception.response().payload().body());
                                callback.onFailure(errorJosn);
                            } catch (IOException | JSONException ignored) {
                                callback.onFailure(new ApiFailure(ignored.getMessage(), (errorJosn != null) ? errorJosn.toString() : null));
                            }
                        }
                    } else {
                        // Errors that are not ApiException only have their message forwarded.
                        callback.onFailure(new ApiFailure(error.getMessage(), null));
                    }
                }
            });
        } else {
            callback.onFailure(new ApiError(ApiListener.notConnectedToastMsg(context)));
            int i3 = counter + 71;
            lastSlot = i3 % 128;
            if (i3 % 2 == 0) {
                int i4 = 4 % 2;
            }
        }
    }

    @Override
    public void ageVerification(Context context, final ResponseCallback callback, AgeVerificationReq requestBody, String token) {
        int i = 2 % 2;
        int i1 = counter + 71;
        lastSlot = i1 % 128;
        int i2 = i1 % 2;
        if (isConnected(context)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + token);
            rxApiProcessor(kouponMediaInterface.postAgeVerification(requestBody, headers), new ResultHandler() {
                @Override
                public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (response != null) {
                        try {
                            String body = response.body();
                            JSONObject responseJosn = new JSONObject(body);
                            callback.onSuccess(responseJosn);
                        } catch (IOException | JSONException ignore) {
                            callback.onFailure(new ApiFailure(ignore.getMessage(), (response != null) ? response.toString() : null));
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    callback.onFailure(new ApiFailure(error.getMessage(), null));
                }
            });
        } else {
            callback.onFailure(new ApiError(ApiListener.notConnectedToastMsg(context)));
            int i3 = lastSlot + 27;
            counter = i3 % 128;
            int i4 = i3 % 2;
        }

    }

    /**
     * The context must be an Activity, because it is cast for initServiceManagers. It is also used
     * for the connectivity check and for clearing local data after a successful delete.
     */
    @Override
    public void getAccountDelete(final Context context, final ResponseCallback callback) {
        int i = 2 % 2;
        int i1 = lastSlot + 99;
        counter = i1 % 128;
        if (i1 % 2 != 0) {
            initServiceManagers((Activity) context);
            isConnected(context);
            throw null;
        }
        // Service managers are initialised before any network use. The serviceManager used for
        // deleteAccount below depends on it.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "oauth");
            params.put("merchantId", getMerchantId());
            params.put("printedCardNumber", getCardNumber());
            params.put("access_token", getAccessToken());
            // client_id is added only when clientSecret is null.
            if (clientSecret == null) {
                int i2 = counter + 99;
                lastSlot = i2 % 128;
                if (i2 % 2 == 0) {
                    params.put("client_id", clientId);
                    int i3 = 1 / 0;
                } else {
                    params.put("client_id", clientId);
                }
            }

            rxApiProcessor(serviceManager.deleteAccount(buildBasicAuth(), params), new ResultHandler() {
                @Override
                public void onResponse(ApiResponse response) {
                    try {
                        JSONObject responseJosn = new JSONObject(response.body());
                        // Local fingerprint, short code and identities are cleared only after the
                        // reply parses as JSON. A malformed body therefore leaves local data in
                        // place and reports a failure.
                        deleteFingerprint(context, "");
                        deleteShortCode(context, getCardNumber());
                        deleteAllIdenties(context);
                        callback.onSuccess(ResponseMapper.parse(responseJosn));
                    } catch (Exception ignore) {
                        // A failure in parsing, local cleanup or ResponseMapper.parse becomes an
                        // ApiFailure carrying only the message.
                        callback.onFailure(new ApiFailure(ignore.getMessage(), null));
                    }
                }

                @Override
                public void onError(Throwable error) {
                    callback.onFailure(new ApiFailure(error.getMessage(), null));
                }
            });
        } else {
            callback.onFailure(new ApiError(notConnectedToastMsg(context)));
        }
    }

    enum ApiEndpoint {
        ACCOUNT_INFO, USER_INFO, PULL_MSG, SURVEY_DETAILS, ENROLLMENT_CONFIG, ENROLLMENT_CONFIG_REGISTER, REGISTER, EDIT_ACCOUNT, NEAR_BY_LOCATIONS, NEAR_BY_LOCATIONS_POSTAL_CODE, LOCATIONS_FOR_STATE_PROVINCE, SUBMIT_SURVEY, DELETE_MESSAGE, REGION_DEFINITIONS, REGION_EVENTS, ALTRIA_TOKEN, SALES_CONFIG, EXECUTE_SALE, AUTH_TOKEN, REFERRAL_LINK, DEFAULT;
    }

    /**
     * Receives the raw ApiResponse or the error from rxApiProcessor. The implementations here turn
     * these into ResponseCallback calls.
     */
    public interface ResultHandler {
        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onError(Throwable e);
    }

    /**
     * onSuccess receives a JSONObject or the result of ResponseMapper.parse. onFailure may receive
     * an ApiError, an ApiFailure or a JSONObject error body, depending on the path taken.
     */
    public interface ResponseCallback {
        <T> void onSuccess(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        <T> void onFailure(T t);
    }

}
