package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import common.AccountApi;
import common.ApiResponse;
import common.ApiService;
import common.AuthExpiredException;
import common.ConnectionError;
import common.ErrorResult;
import common.FieldSet;
import common.FieldSetMapper;
import common.HttpException;
import common.IdentityInfo;
import common.IdentityParser;
import common.Injected;
import common.InsufficientInfoError;
import common.InvalidRequestError;
import common.JsonUtils;
import common.ServerException;
import common.ServiceManager;
import common.SessionHelper;
import common.TokenInfo;
import common.TryMethod;
import common.TryMethodParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account API client that holds the client credentials, merchant id and the current token pair.
 * Both methods shown cast the context to Activity, so they need an Activity and not just any
 * Context.
 */
public class ApiListener implements AccountApi, Parcelable {

    /**
     * The counters are static, so every instance shares them. Each update reduces the sum modulo
     * 128, which keeps them within 0 to 127.
     */
    private static int resumeCounter;
    private static int createCounter;
    public final String clientId;
    public final String clientSecret;
    public final String merchantId;
    /**
     * Reset to null at the start of each connected sign-in.
     */
    public Date expirationTime;
    @Injected
    public ApiService perimeterInterface;
    @Injected
    public ServiceManager serviceManager;
    static int callCounter;
    static int statusCounter;
    private static byte flagBits;
    /**
     * Both tokens are cleared just before fillTokenInfo runs on a successful sign-in.
     */
    public TokenInfo regTokenInfo;
    public TokenInfo tokenInfo;

    /**
     * In sign-in, onSuccess runs inside a try, so any exception it throws comes back through
     * onError.
     */
    public interface GenericCallback {

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        <T> void onError(T message);
    }

    /**
     * Receives the outcome of the requests passed to rxApiProcessor.
     */
    public interface ApiCallback {

        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable t);
    }

    /**
     * Identifies the call handed to handleInvalidToken. Only ACCOUNT_INFO is passed here.
     */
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

    /**
     * Anonymous sign-in with the fieldset grant and register scope, for a printed card identified
     * by the given template code and field set.
     */
    @Override
    public void signInWithExistingCardPrintedCardNumber(final Context context, final String cardtemplatecode, final FieldSet fields, final GenericCallback callback) {
        // Counter bookkeeping; an even step at the end throws.
        int unusedParity = 2 % 2;
        // Each counter is the other one plus a constant, modulo 128. For example, statusCounter 20
        // gives 137, so callCounter becomes 9.
        int entryStep = statusCounter + 117;
        callCounter = entryStep % 128;
        int entryParity = entryStep % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            expirationTime = null;
            // A one-element array lets the anonymous callback store the parsed body while the
            // reference stays final.
            final JSONObject[] response = {null};
            JSONObject json = new JSONObject();
            try {
                json.putOpt( "authentication", "anonymous");
                json.putOpt( "grant_type", "http://jalvivio.com/oauth/fieldset");
                json.putOpt( "client_id", clientId);
                json.putOpt( "client_secret", clientSecret);
                json.putOpt( "merchantId", merchantId);
                json.putOpt( "scope", "register");
                json.putOpt( "cardTemplateCode", cardtemplatecode);
                json.putOpt( "integrationDetail", "");
                int[] initArr = {0, 6, 38, 0};
                byte[] b = {1, 1, 0, 1, 0, 1};
                Object[] objects = new Object[1];
                decodeChars(initArr, b, true, objects);
                // The key is the string that decodeChars writes into objects[0]. The value is the
                // field set converted to JSON.
                json.putOpt(((String) objects[0]).intern(), FieldSetMapper.toJsonValue(fields));
                rxApiProcessor(perimeterInterface.read(buildBasicAuth(), convertReqBody(json.toString())), new ApiListener.ApiCallback() {

                    @Override
                    public void onResponse(ApiResponse welcome) {
                        // A null response ends here, and no callback is invoked.
                        if (welcome != null) {
                            try {
                                response[0] = new JSONObject(welcome.string());
                                String error = JsonUtils.optStringOrNull(response[0], "error");
                                // An error branch does not return, so the result check below still
                                // runs on the same body.
                                if (error != null) {
                                    if (error.equals("insufficient_information_to_authenticate")) {
                                        List<TryMethod> tryMethods = new ArrayList<>();
                                        JSONArray jsonArray = response[0].optJSONArray("tryMethods");
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                tryMethods.add(TryMethodParser.parse(jsonArray.getJSONObject(i)));
                                            }
                                        }
                                        callback.onError(new InsufficientInfoError(tryMethods));
                                    } else if (error.equals("invalid_request")) {
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        // If errorsByField is missing, errors is null. The
                                        // resulting exception is caught below and reported as an
                                        // ErrorResult.
                                        JSONObject errors = response[0].optJSONObject("errorsByField");
                                        JSONArray names = errors.names();
                                        for (int i = 0; i < names.length(); i++) {
                                            String name = names.getString(i);
                                            List<String> errorsForField = new ArrayList<String>();
                                            errorsByField.put(name, errorsForField);
                                            JSONArray arr = errors.getJSONArray(name);
                                            for (int j = 0; j < arr.length(); j++) {
                                                errorsForField.add(arr.getString(j));
                                            }
                                        }
                                        callback.onError(new InvalidRequestError(errorsByField));
                                    } else if (error.equals("invalid_grant")) {
                                        // invalid_grant clears the stored fingerprint, short code
                                        // and identities. It then opens the landing screen with
                                        // is_refresh_expired set and clears the session. The
                                        // callback is not invoked on this path.
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        SessionHelper.clearSession((Activity) context);

                                    } else {
                                        callback.onError(new ErrorResult(error, response[0].toString()));
                                    }
                                }
                                String result = JsonUtils.optStringOrNull(response[0], "result");
                                if (!TextUtils.isEmpty(result)) {
                                    // Matches "failed" anywhere in result. TERMINATED or SUSPENDED
                                    // anywhere in the whole body is also treated as an error.
                                    if (result.contains("failed")) {
                                        callback.onError(new ErrorResult(error, response[0].toString()));
                                    } else if (response[0].toString().contains("TERMINATED") || response[0].toString().contains("SUSPENDED")) {
                                        callback.onError(new ErrorResult(error, response[0].toString()));
                                    } else {
                                        // Both tokens are dropped first, and fillTokenInfo then
                                        // fills them from this response.
                                        tokenInfo = null;
                                        regTokenInfo = null;
                                        fillTokenInfo(response[0]);
                                        updateDefaultIdentity(context);
                                        callback.onSuccess(response[0]);
                                    }
                                }
                            } catch (Exception e) {
                                // This catches parse failures and anything thrown by onSuccess.
                                callback.onError(new ErrorResult(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Only an HttpException with a body is parsed. The mapping matches the one
                        // in onResponse.
                        if (t instanceof HttpException) {
                            HttpException error = ((HttpException) t);
                            if (error.response() != null && error.response().body() != null) {
                                try {
                                    response[0] = new JSONObject(error.response().body().string());
                                    String errorStr = JsonUtils.optStringOrNull(response[0], "error");
                                    if (errorStr != null) {
                                        if (errorStr.equals("insufficient_information_to_authenticate")) {
                                            List<TryMethod> tryMethods = new ArrayList<>();
                                            JSONArray jsonArray = response[0].optJSONArray("tryMethods");
                                            if (jsonArray != null) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    tryMethods.add(TryMethodParser.parse(jsonArray.getJSONObject(i)));
                                                }
                                            }
                                            callback.onError(new InsufficientInfoError(tryMethods));
                                        } else if (errorStr.equals("invalid_request")) {
                                            Map<String, List<String>> errorsByField = new HashMap<>();
                                            JSONObject errors = response[0].optJSONObject("errorsByField");
                                            JSONArray names = errors.names();
                                            for (int i = 0; i < names.length(); i++) {
                                                String name = names.getString(i);
                                                List<String> errorsForField = new ArrayList<String>();
                                                errorsByField.put(name, errorsForField);
                                                JSONArray arr = errors.getJSONArray(name);
                                                for (int j = 0; j < arr.length(); j++) {
                                                    errorsForField.add(arr.getString(j));
                                                }
                                            }
                                            callback.onError(new InvalidRequestError(errorsByField));
                                        } else if (errorStr.equals("invalid_grant")) {
                                            deleteFingerprint(context, "");
                                            deleteShortCode(context, getCardNumber());
                                            deleteAllIdenties(context);
                                            context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            SessionHelper.clearSession((Activity) context);
                                        } else {
                                            callback.onError(new ErrorResult(errorStr, response[0].toString()));
                                        }
                                    } else {
                                        // When the body has no error key, the whole body becomes
                                        // the message.
                                        callback.onError(new ErrorResult(response[0].toString(), null));
                                    }
                                } catch (JSONException | IOException e) {
                                    callback.onError(new ErrorResult(e.getMessage(), response[0] != null ? response[0].toString() : null));
                                }
                            } else {
                                // The exception message fills both fields of the ErrorResult.
                                callback.onError(new ErrorResult(t.getMessage(), t.getMessage()));
                            }
                        } else {
                            callback.onError(new ErrorResult(t.getMessage(), t.getMessage()));
                        }
                    }
                });
            } catch (JSONException e) {
                // The request is never sent on this path, so response[0] is still null and the
                // second argument is null.
                callback.onError(new ErrorResult(e.getMessage(), response[0] != null ? response[0].toString() : null));
            }
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
        int exitStep = callCounter + 25;
        statusCounter = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void getAccountInformation(final Context context, final GenericCallback callback, boolean isOnResume) {
        int unusedParity = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            // Counter bookkeeping; the even steps fail on purpose.
            int arrayStep = callCounter + 109;
            statusCounter = arrayStep % 128;
            final JSONObject[] response;
            final IdentityInfo[] identity;
            if (arrayStep % 2 == 0) {
                response = new JSONObject[1];
                response[1] = null;
                identity = new IdentityInfo[0];
                identity[1] = null;
            } else {
                response = new JSONObject[]{null};
                identity = new IdentityInfo[]{null};
            }
            // A null card number or a null access token both fall through to the "Printed card
            // number is empty" error.
            if (getCardNumber() != null) {
                int tokenStep = callCounter + 99;
                statusCounter = tokenStep % 128;
                String accessToken = getAccessToken();
                if (tokenStep % 2 == 0) {
                    int failed = 36 / 0;
                }
                if (accessToken != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("authentication", "oauth");
                    params.put("merchantId", getMerchantId());
                    params.put("printedCardNumber", getCardNumber());
                    params.put("access_token", getAccessToken());
                    // client_id is sent only when there is no client secret.
                    if (clientSecret == null) {
                        int secretStep = statusCounter + 115;
                        callCounter = secretStep % 128;
                        params.put("client_id", clientId);
                        if (secretStep % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    }
                    rxApiProcessor(serviceManager.createRequest(buildBasicAuth(), params), new ApiListener.ApiCallback() {

                        @Override
                        public void onResponse(ApiResponse welcome) {
                            try {
                                // A null response throws here, and the exception is reported
                                // through onError.
                                response[0] = new JSONObject(welcome.string());
                                identity[0] = IdentityParser.parse(response[0]);
                                String result = JsonUtils.optStringOrNull(response[0], "result");
                                // TERMINATED is checked before SUSPENDED, ignoring case. Either
                                // one removes the short code and identities, reports the status
                                // and stops. A null status throws and is caught below.
                                if (identity[0].getAccountStatus().equalsIgnoreCase("TERMINATED")) {
                                    deleteShortCode(context, getCardNumber());
                                    deleteAllIdenties(context);
                                    callback.onError(new ErrorResult("TERMINATED", response[0].toString()));
                                    return;
                                }
                                if (identity[0].getAccountStatus().equalsIgnoreCase("SUSPENDED")) {
                                    deleteShortCode(context, getCardNumber());
                                    deleteAllIdenties(context);
                                    callback.onError(new ErrorResult("SUSPENDED", response[0].toString()));
                                    return;
                                }
                                // The registration state is updated only when the tier label is
                                // present. It is set to true when the label contains "UNREG'D".
                                if (result != null && result.equalsIgnoreCase("success")) {
                                    if (identity[0].getTierLabel() != null) {
                                        if (identity[0].getTierLabel().contains("UNREG'D")) {
                                            updateRegistrationState(context, true);
                                        } else {
                                            updateRegistrationState(context, false);
                                        }
                                    }
                                    updateIdentity(context, identity[0]);
                                    callback.onSuccess(identity[0]);
                                    return;
                                }
                            } catch (Exception e2) {
                                callback.onError(new ErrorResult(e2.getMessage(), null));
                                return;
                            }
                            // On a non-success result, onError fires only for an errorMessage that
                            // is present and is not the text "null". Otherwise no callback runs,
                            // and any exception here is ignored.
                            try {
                                String errorMessage = JsonUtils.optStringOrNull(response[0], "errorMessage");
                                if (errorMessage != null && !errorMessage.equalsIgnoreCase("null")) {
                                    callback.onError(new ErrorResult(errorMessage, response[0].toString()));
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            String temp;
                            if (t instanceof HttpException) {
                                HttpException error = ((HttpException) t);
                                // An HttpException without a body invokes no callback.
                                if (error.response() != null && Objects.requireNonNull(error.response()).body() != null) {
                                    try {
                                        temp = Objects.requireNonNull(Objects.requireNonNull(error.response()).body()).string();
                                        JSONObject obj = new JSONObject(temp);
                                        // optString yields an empty string when error is absent,
                                        // so the comparison below cannot hit null.
                                        String code = obj.optString("error");
                                        // An expired or invalid token goes to handleInvalidToken
                                        // instead of onError. AuthExpiredException below takes the
                                        // same path.
                                        if (code.equalsIgnoreCase("invalid_token")) {
                                            handleInvalidToken(context, getCardNumber(), callback, Endpoint.ACCOUNT_INFO, null);
                                        } else {
                                            callback.onError(new ErrorResult(t.getMessage(), null));
                                        }
                                    } catch (JSONException | IOException e) {
                                        callback.onError(new ErrorResult(e.getMessage(), null));
                                    }
                                }
                            } else if (t instanceof AuthExpiredException) {
                                handleInvalidToken(context, getCardNumber(), callback, Endpoint.ACCOUNT_INFO, null);
                            } else if (t instanceof IOException) {
                                callback.onError(new ErrorResult(t.getMessage(), null));
                            } else if (t instanceof ServerException) {
                                callback.onError(new ErrorResult(t.getMessage(), null));
                            } else {
                                callback.onError(new ErrorResult(t.getMessage(), null));
                            }
                        }
                    });
                    // Returning here keeps the card-number error below from also being reported.
                    return;
                }
            }
            callback.onError(new ErrorResult("Printed card number is empty", null));
        } else {
            // Nothing is requested while offline. The caller gets a ConnectionError built from the
            // offline toast text.
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
            int offlineStep = statusCounter + 107;
            callCounter = offlineStep % 128;
            int offlineParity = offlineStep % 2;
        }
    }

}
