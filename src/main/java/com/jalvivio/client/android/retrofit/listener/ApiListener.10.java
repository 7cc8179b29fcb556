package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import common.ApiException;
import common.ApiResponse;
import common.ApiService;
import common.AuthException;
import common.CardIcon;
import common.CardLookup;
import common.CardLookupResult;
import common.ConnectionError;
import common.DisplayId;
import common.ExternalAccount;
import common.HttpErrorException;
import common.Injected;
import common.JsonConverter;
import common.JsonUtils;
import common.LocationParser;
import common.NetworkException;
import common.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener implements ApiService, Parcelable {
    public final String merchantId;
    public final String clientId;
    public final String clientSecret;
    @Injected
    public ServiceManager serviceManager;
    static int counterA;
    static int counterB;
    private static int counterC;
    private static byte flags;

    enum Endpoint {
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

    public interface ResultCallback {
        <T> void onFailure(T t);

        <T> void onSuccess(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    public interface ResponseCallback {
        void onResponse(ApiResponse apiResponse) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onError(Throwable th);
    }

    /**
     * Postal-code lookups report an invalid postal code through onSuccess, carrying an
     * ApiException, rather than onFailure. Callers must check the type of the success value.
     */
    private void requestNearByLocationsPostalCode(final Context context, final ResultCallback callback, final Map<String, String> params) {
        rxApiProcessor(this.serviceManager.nearByLocationsPostalCode(buildBasicAuth(), params), new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                // A null response produces no callback at all.
                if (response != null) {
                    try {
                        JSONObject responseJson = new JSONObject(response.bodyString());
                        // The check is a substring match on the whole JSON text, so
                        // "invalid_postal_code" anywhere in the body, as a key or a value, takes
                        // this branch.
                        if (responseJson.toString().contains("invalid_postal_code")) {
                            callback.onSuccess(new ApiException("Invalid zipcode or unrecognized postal code", responseJson.toString()));
                        } else {
                            JSONArray locations = responseJson.optJSONArray("locations");
                            ArrayList<Object> locationArrayList = new ArrayList<>();
                            // A missing or empty "locations" array is a success with an empty
                            // list, not a failure.
                            if (locations == null || locations.length() == 0) {
                                callback.onSuccess(locationArrayList);
                                return;
                            }
                            for (int i = 0; i < locations.length(); i++) {
                                locationArrayList.add(LocationParser.fromJson(locations.getJSONObject(i)));
                            }
                            callback.onSuccess(locationArrayList);
                        }
                    } catch (JSONException | IOException e) {
                        // The second argument is null because there is no server body to attach
                        // when parsing fails.
                        callback.onFailure(new ApiException(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null error produces no callback.
                if (e != null) {
                    String message;
                    if (e instanceof HttpErrorException) {
                        HttpErrorException ex = (HttpErrorException) e;
                        if (ex.response() != null && Objects.requireNonNull(ex.response()).errorBody() != null) {
                            JSONObject errorJson = null;
                            try {
                                errorJson = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(ex.response()).errorBody()).bodyString());
                                if (errorJson.optString("error").equalsIgnoreCase("invalid_token")) {
                                    // Token rejected: refresh it and repeat this request
                                    ApiListener.access$200(ApiListener.this, context, ApiListener.this.getCardNumber(), callback, Endpoint.NEAR_BY_LOCATIONS_POSTAL_CODE, new JSONObject(params));
                                } else if (errorJson.toString().contains("invalid_postal_code")) {
                                    // onError cannot declare the checked exceptions that onSuccess
                                    // throws, so they are rethrown unchecked through sneakyThrow.
                                    try {
                                        callback.onSuccess(new ApiException("Invalid zipcode or unrecognized postal code", errorJson.toString()));
                                    } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException callbackException) {
                                        throw sneakyThrow(callbackException);
                                    }
                                } else {
                                    message = errorJson.optString("errorMessage");
                                    ResultCallback resultCallback = callback;
                                    // Falls back to the exception's own message when the body has
                                    // no "errorMessage" or it is empty.
                                    if (TextUtils.isEmpty(message)) {
                                        message = ex.getMessage();
                                    }
                                    resultCallback.onFailure(new ApiException(message, errorJson.toString()));
                                }
                                // Returning here keeps an HTTP error whose body was handled from
                                // also reaching the type checks below. An HTTP error without a
                                // body falls through to them.
                                return;
                            } catch (JSONException | IOException e2) {
                                ResultCallback resultCallback2 = callback;
                                // Uses the original error's message, not the parse error's.
                                // errorJson is still null if the body itself failed to parse.
                                message = e.getMessage();
                                resultCallback2.onFailure(new ApiException(message, errorJson != null ? errorJson.toString() : null));
                                return;
                            }
                        }
                    }
                    // An AuthException takes the same refresh-and-repeat path as an
                    // "invalid_token" body.
                    if (e instanceof AuthException) {
                        ApiListener.access$200(ApiListener.this, context, ApiListener.this.getCardNumber(), callback, Endpoint.NEAR_BY_LOCATIONS_POSTAL_CODE, new JSONObject(params));
                    } else if (e instanceof NetworkException) {
                        callback.onFailure(new ApiException(e.getMessage(), null));
                    } else if (e instanceof ApiException) {
                        callback.onFailure((ApiException) e);
                    } else if (e instanceof Exception) {
                        callback.onFailure(new ApiException(e.getMessage(), null));
                    }
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast lets T be inferred as a runtime type at the call site. The
                // method never returns normally; callers write "throw sneakyThrow(...)" so the
                // compiler sees that branch ends.
                throw (T) thrown;
            }
        });
        int i1 = counterA + 97;
        counterB = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public void createAndRegister(Context context, boolean z, CardIcon cardIcon, DisplayId displayId, List<String> list, ResultCallback resultCallback) {
        int i = counterA + 87;
        counterB = i % 128;
        int i2 = i % 2;
        doRegister(context, z, cardIcon, displayId, list, false, resultCallback);
        int i3 = counterA + 33;
        counterB = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public String getShortCardNumberForLocation(Context context, String str) {
        CardLookup cardLookupApi = new CardLookup(context);
        String cardNumber = getCardNumber();
        String shortCardNumber = null;
        CardLookupResult cardLocationResult;
        if (cardNumber != null) {
            cardLocationResult = cardLookupApi.lookup(getCardNumber(), str);
        } else {
            int i = counterA + 17;
            counterB = i % 128;
            int i2 = i % 2;
            cardLocationResult = null;
        }
        // The lookup is closed before its result is read. Only fields already held in the returned
        // object are used afterwards.
        cardLookupApi.close();
        if (cardLocationResult != null && !cardLocationResult.expirationTime.before(new Date())) {
            int i = counterB + 123;
            counterA = i % 128;
            int i2 = i % 2;
            shortCardNumber = cardLocationResult.shortCardNum;
        }
        return shortCardNumber;
    }

    @Override
    public CardLookupResult getShortCardNumberForLocations(Context context, String str) {
        CardLookup cardLookupApi = new CardLookup(context);
        CardLookupResult cardLocationResult;
        if (getCardNumber() != null) {
            int i = counterB + 81;
            counterA = i % 128;
            if (i % 2 != 0) {
                cardLocationResult = cardLookupApi.lookup(getCardNumber(), str);
                int i3 = 63 / 0;
            } else {
                cardLocationResult = cardLookupApi.lookup(getCardNumber(), str);
            }
        } else {
            int i = counterB + 27;
            counterA = i % 128;
            int i2 = i % 2;
            cardLocationResult = null;
        }
        cardLookupApi.close();
        return cardLocationResult;
    }

    @Override
    public void editExternalAccounts(Context context, String externalAccountToken, String operation, List<ExternalAccount> externalAccounts, final ResultCallback callback) {
        int i = counterB + 63;
        counterA = i % 128;
        if (i % 2 != 0) {
            initServiceManagers((Activity) context);
            isConnected(context);
            ((Object) null).hashCode();
            throw null;
        }
        // Service managers are set up before the connectivity check, so they exist even when the
        // call ends in a ConnectionError.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            if (!operation.equals("add") && !operation.equals("set")) {
                i = counterB + 3;
                counterA = i % 128;
                if (i % 2 != 0) {
                    operation.equals("remove");
                    ((Object) null).hashCode();
                    throw null;
                }
                if (!operation.equals("remove")) {
                    // An unknown operation fails through the callback, and no request is sent.
                    callback.onFailure(new ApiException("Operation (" + operation + ") not one of {add, set, remove}", "editExternalAccounts call cancelled"));
                    return;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // The body carries the OAuth access token together with the client id and secret.
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("access_token", getAccessToken());
                jsonObject.putOpt("client_id", this.clientId);
                jsonObject.putOpt("client_secret", this.clientSecret);
                // "constrainByIntegration" is added only when externalAccountToken is non-null and
                // the operation is "set".
                if (externalAccountToken != null) {
                    i = counterB + 29;
                    counterA = i % 128;
                    if (i % 2 == 0) {
                        if (operation.equals("set")) {
                            jsonObject.putOpt("constrainByIntegration", this.clientId);
                        }
                    } else {
                        operation.equals("set");
                        ((Object) null).hashCode();
                        throw null;
                    }
                }
                jsonObject.putOpt("merchantId", this.merchantId);
                jsonObject.putOpt("operation", operation);
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                JSONArray jSONArray = new JSONArray();
                // externalAccounts must not be null. An empty list sends an empty
                // "externalAccounts" array.
                for (ExternalAccount externalAccount : externalAccounts) {
                    jSONArray.put(JsonConverter.toJson(externalAccount));
                    i = counterB + 29;
                    counterA = i % 128;
                    int i2 = i % 2;
                }
                jsonObject.putOpt("externalAccounts", jSONArray);
                rxApiProcessor(this.serviceManager.editExternalAccounts(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                        if (response != null) {
                            try {
                                JSONObject jSONObject = new JSONObject(response.bodyString());
                                // A "result" other than "success" produces no callback.
                                if (JsonUtils.getString(jSONObject, "result").equalsIgnoreCase("success")) {
                                    callback.onSuccess(JsonUtils.getString(jSONObject, "result"));
                                }
                            } catch (JSONException | IOException e) {
                                callback.onFailure(new ApiException(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP errors that carry an error body reach the callback; every
                        // other error is dropped.
                        if (e instanceof HttpErrorException) {
                            HttpErrorException ex = (HttpErrorException) e;
                            if (ex.response() != null && Objects.requireNonNull(ex.response()).errorBody() != null) {
                                try {
                                    JSONObject jSONObject = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(ex.response()).errorBody()).bodyString());
                                    String errorBody = JsonUtils.getString(jSONObject, "error");
                                    callback.onFailure(new ApiException(errorBody, jSONObject.toString()));
                                } catch (JSONException | IOException e2) {
                                    callback.onFailure(new ApiException(e2.getMessage(), null));
                                }
                            }
                        }
                    }
                });
                // The outcome arrives later through callback, so this path reports nothing
                // directly.
                return;
            } catch (JSONException e) {
                callback.onFailure(new ApiException(e.getMessage(), null));
            }
        } else {
            // With no connection the call fails at once, and the service is never contacted.
            callback.onFailure(new ConnectionError(notConnectedToastMsg(context)));
        }
    }
}
