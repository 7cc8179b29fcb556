package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import shared.ApiContract;
import shared.ApiErrorInfo;
import shared.ApiResponse;
import shared.ApiService;
import shared.AuthException;
import shared.HttpErrorException;
import shared.Inject;
import shared.JsonUtils;
import shared.NetworkException;
import shared.NotConnectedError;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ApiContract calls: each one builds a JSON body with merchantId and OAuth fields,
 * posts it through perimeterInterface under buildBasicAuth, and reports through an ApiCallback.
 */
public class ApiListener implements ApiContract, Parcelable {
    private static byte flagByte;
    // Call counters shared by the API methods; the parity of one picks a branch in makeDeleteAddress.
    static int stateIndex;
    static int stateCounter;
    private static int flagInt;

    @Inject
    public ApiService perimeterInterface;
    public final String merchantId;
    public final String clientId;
    public final String clientSecret;

    // Enumerates the available APIs.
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

    /**
     * Receives the outcome of one call; on success the shown methods pass the response body parsed
     * as a JSONObject.
     */
    public interface ApiCallback {
        public <T> void onSuccess(T object) throws ClassNotFoundException, IllegalAccessException,
                InvocationTargetException,
                NoSuchMethodException;

        public <T> void onError(T error);

    }

    /**
     * Given to rxApiProcessor with each request: onResponse gets the returned ApiResponse, and
     * onFailure gets the throwable from a failed call.
     */
    public interface ResponseHandler {
        public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                InvocationTargetException, NoSuchMethodException;

        public void onFailure(Throwable throwable);
    }

    /**
     * Posts authData under basic auth and calls back with the parsed body only when its "result"
     * is "success"; an expired token leads to at most one refresh through refreshAuthToken.
     */
    private void authGrant(final Context context, final JSONObject authData, final String refreshTokenValue,
                           final ApiCallback callback) {
        rxApiProcessor(perimeterInterface.grantAuth(buildBasicAuth(), convertReqBody(authData.toString())), new ResponseHandler() {
            @Override
            public void onResponse(ApiResponse response) {
                try {
                    String body = response.getBody();
                    final JSONObject object = new JSONObject(body);
                    // getString throws JSONException when "result" is missing, and the catch below
                    // reports that as an error, so a body without "result" never counts as
                    // success.
                    if (!object.getString("result").equals("success")) {
                        callback.onError(new ApiErrorInfo(object.optString("errorMessage"), object.toString()));
                    } else
                        callback.onSuccess(object);
                } catch (Exception ex) {
                    callback.onError(new ApiErrorInfo(ex.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof HttpErrorException) {
                    HttpErrorException ex = ((HttpErrorException) throwable);
                    if (ex.response() != null) {
                        if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                            try {
                                String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                        .errorBody()).getBody();
                                JSONObject errorObject = new JSONObject(body);
                                // A refresh is tried only when no refresh token was passed in;
                                // with one present, the invalid_token error goes to the callback
                                // instead.
                                if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                    //Reload Request after getting Auth Token
                                    if (TextUtils.isEmpty(refreshTokenValue)) {
                                        // The flag travels inside authData into refreshAuthToken,
                                        // so the repeated request is marked as already refreshed.
                                        authData.putOpt("onceRefreshed", "yes");
                                        // call auth API to get new access_token
                                        refreshAuthToken(context, getCardNumber(), callback,
                                                ApiEndpoint.AUTH_TOKEN,
                                                authData);
                                    } else {
                                        callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                                    }
                                } else {
                                    callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                                }
                            } catch (JSONException | IOException ex1) {
                                callback.onError(new ApiErrorInfo(ex1.getMessage(), null));
                            }
                        }

                    }
                } else if (throwable instanceof AuthException && TextUtils.isEmpty(refreshTokenValue)) {
                    try {
                        authData.putOpt("onceRefreshed", "yes");// Marks the request as refreshed once
                    } catch (JSONException e) {
                        // onFailure cannot declare JSONException, so the checked exception is
                        // rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                    //Reload Request after getting Auth Token
                    // call auth API to get new access_token
                    refreshAuthToken(context, getCardNumber(), callback,
                            ApiEndpoint.AUTH_TOKEN,
                            authData);
                } else if (throwable instanceof IOException) {
                    callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                } else if (throwable instanceof NetworkException) {
                    callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                } else {
                    callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                }
            }
        });
        // Both counters stay in 0..127 because each update adds a positive step to a non-negative
        // value and reduces mod 128; e.g. stateIndex 30 gives (30 + 103) % 128 = 5.
        stateCounter = (stateIndex + 103) % 128;
    }

    @Override
    public void load_rewardfor_printedcard(Context context, String eventCode, String cardNumber, String refreshToken,
                                           String printedCardNumber, final ApiCallback callback) {
        // The context must be an Activity; any other Context throws ClassCastException here before
        // any callback runs.
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("merchantId", merchantId);
                jsonObject.putOpt("access_token", refreshToken);
                if (eventCode != null) {
                    stateCounter = (stateIndex + 45) % 128;
                    jsonObject.putOpt("eventCode", eventCode);
                }
                // In this request client_id is sent only when there is no client secret.
                if (TextUtils.isEmpty(clientSecret)) {
                    jsonObject.putOpt("client_id", clientId);
                }
                if (!TextUtils.isEmpty(cardNumber)) {
                    stateIndex = (stateCounter + 103) % 128;
                    jsonObject.putOpt("username", cardNumber);
                }
                if (!TextUtils.isEmpty(printedCardNumber)) {
                    jsonObject.putOpt("printedCardNumber", printedCardNumber);
                }
                rxApiProcessor(perimeterInterface.postPrintedCard(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseHandler() {
                    @Override
                    public void onResponse(ApiResponse response) throws ClassNotFoundException,
                            IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                        try {
                            String body;
                            // A null response returns without calling the callback.
                            if (response == null) {
                                return;
                            }
                            body = response.getBody();
                            final JSONObject object = new JSONObject(body);
                            callback.onSuccess(object);
                        } catch (JSONException ex) {
                            callback.onError(new ApiErrorInfo(ex.getMessage(), null));
                        } catch (IOException e) {
                            callback.onError(new ApiErrorInfo(e.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpErrorException) {
                            HttpErrorException ex = ((HttpErrorException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                                .errorBody()).getBody();
                                        JSONObject errorObject = new JSONObject(body);
                                        // An error is reported only when the error body has no
                                        // non-empty "result"; other HTTP failures and non-HTTP
                                        // throwables reach no callback.
                                        if (TextUtils.isEmpty(JsonUtils.getString(errorObject, "result"))) {
                                            callback.onError(new ApiErrorInfo(errorObject.toString(), null));
                                        }
                                    } catch (JSONException | IOException ex1) {
                                        callback.onError(new ApiErrorInfo(ex1.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // Any exception while building or submitting the request ends in onError here
                // instead of escaping to the caller.
                callback.onError(new ApiErrorInfo(ex.getMessage(), null));
            }
        } else {
            // The not-connected path still reports through the callback, with a message from
            // notConnectedToastMsg.
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMsg));
            stateCounter = (stateIndex + 83) % 128;
        }
        stateCounter = (stateIndex + 103) % 128;
    }

    @Override
    public void makeDeleteAddress(Context context, String printedCardNumber, String refreshedTokenValue, String addressDeleteId, final ApiCallback callback) {
        // Only an odd counter reaches the request below; from stateIndex 0 the counter is 95,
        // which is odd, and stateCounter becomes 95.
        int counter = stateIndex + 95;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            initServiceManagers((Activity) context);
            isConnected(context);
            throw null;
        }
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // put is used here rather than putOpt, so a null value removes the key and the
                // request goes out without that field.
                jsonObject.put("authentication", "oauth");
                jsonObject.put("merchantId", merchantId);
                jsonObject.put("printedCardNumber", printedCardNumber);
                jsonObject.put("access_token", refreshedTokenValue);
                jsonObject.put("addressId", addressDeleteId);
                rxApiProcessor(perimeterInterface.deleteAddress(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseHandler() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response != null) {
                            try {
                                String body = response.getBody();
                                // The body is parsed only to read "result"; a malformed body is
                                // the one response case that reaches the callback.
                                JsonUtils.getString(new JSONObject(body), "result");
                            } catch (JSONException | IOException ex) {
                                callback.onError(new ApiErrorInfo(ex.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpErrorException) {
                            HttpErrorException ex = ((HttpErrorException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                                .errorBody()).getBody();
                                        JSONObject errorObject = new JSONObject(body);
                                        if (TextUtils.isEmpty(JsonUtils.getString(errorObject, "result"))) {
                                            callback.onError(new ApiErrorInfo(errorObject.toString(), null));
                                        }
                                    } catch (JSONException | IOException ex1) {
                                        callback.onError(new ApiErrorInfo(ex1.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                callback.onError(new ApiErrorInfo(ex.getMessage(), null));
            }
        } else {
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMsg));
        }
        // With stateCounter 95 this gives (95 + 41) % 128 = 8.
        stateIndex = (stateCounter + 41) % 128;
    }

    @Override
    public void editAccountTask(Context context, final ApiCallback callback) {
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                jsonObject.putOpt("access_token", getAccessToken());
                // perkCode is always sent as 0.
                jsonObject.putOpt("perkCode", 0);
                // Unlike load_rewardfor_printedcard, client_id is always sent, and the secret is
                // added only when it is non-empty.
                jsonObject.putOpt("client_id", clientId);

                if (!TextUtils.isEmpty(clientSecret)) {
                    stateIndex = (stateCounter + 3) % 128;
                    jsonObject.putOpt("client_secret", clientSecret);
                    stateIndex = (stateCounter + 41) % 128;
                }

                jsonObject.putOpt("merchantId", merchantId);
                rxApiProcessor(perimeterInterface.editAccount(buildBasicAuth(), convertReqBody(jsonObject.toString())), new
                        ResponseHandler() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        try {
                            // A null response throws here, and the catch below reports it through
                            // onError.
                            String body = response.getBody();
                            JSONObject jsonObject = new JSONObject(body);
                            // Success requires "result" to equal "success" exactly; any other
                            // value passes errorMessage and the whole body to onError.
                            if (JsonUtils.getString(jsonObject, "result").equals("success")) {
                                callback.onSuccess(jsonObject);
                            } else {
                                callback.onError(new ApiErrorInfo(jsonObject.optString("errorMessage"), jsonObject.toString()));
                            }
                        } catch (final Exception ex) {
                            callback.onError(new ApiErrorInfo(ex.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpErrorException) {
                            HttpErrorException ex = ((HttpErrorException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        // The parsed error is used only if it carries a message or
                                        // a JSON string; otherwise the throwable's own message is
                                        // reported.
                                        ApiErrorInfo errResponse = ApiContract.processErrorMessage(Objects.requireNonNull(
                                                Objects.requireNonNull(ex.response()).errorBody()).getBody());
                                        if (errResponse.getErrorMsg() != null || errResponse.getJsonErrorString() != null) {
                                            callback.onError(errResponse);
                                        } else {
                                            callback.onError(new ApiErrorInfo(throwable.getMessage(), null));
                                        }
                                    } catch (IOException ioException) {
                                        callback.onError(new ApiErrorInfo(ioException.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                callback.onError(new ApiErrorInfo(ex.getMessage(), null));
            }
        } else {
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMsg));
        }
    }
}
