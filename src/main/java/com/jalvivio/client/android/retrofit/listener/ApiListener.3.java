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
import common.ApiError;
import common.ApiException;
import common.ApiFailure;
import common.ApiResponse;
import common.AuthMethod;
import common.AuthMethodParser;
import common.AuthService;
import common.Credentials;
import common.FieldErrors;
import common.Injected;
import common.JsonHelper;
import common.JsonMapper;
import common.MultiAuthResult;
import common.PerimeterApi;
import common.SessionCleaner;
import common.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the client credentials sent with every sign-in and the token state filled from a
 * successful response; it is both Parcelable and an AuthService.
 */
public class ApiListener implements Parcelable, AuthService {

    private static byte byteSeed;
    // Call counters updated on each sign-in path.
    static int callIndex;
    static int altCallIndex;
    private static int spareCounter;
    public final String clientSecret;
    public final String clientId;
    public final String merchantId;
    public final String scope;
    /**
     * Reset to null before each successful sign-in response is applied, together with
     * regTokenInfo.
     */
    public TokenInfo tokenInfo;
    public TokenInfo regTokenInfo;
    /**
     * Cleared at the start of every connected sign-in, before any request is sent.
     */
    public Date expirationTime;
    @Injected
    public PerimeterApi perimeterInterface;

    /**
     Sign in anonymously with the user's credentials.
     @param context Activity context used for the request and navigation.
     @param cardTemplateCode Card template code sent with the request.
     @param credentials The credentials acquired from the user.
     @param resultCallback Callback called when data is retrieved.
     **/
    @Override
    public void signIn(final Context context, final String cardTemplateCode, Credentials credentials, final ResultCallback resultCallback) {
            final ApiListener apiListener = this;
            // Both counters stay in 0..127 through the modulo; for example altCallIndex 120 gives
            // 141 % 128 = 13.
            int counter = ApiListener.altCallIndex + 21;
            ApiListener.callIndex = counter % 128;
            if (counter % 2 != 0) {
                apiListener.initServiceManagers((Activity) context);
                isConnected(context);
                throw new NullPointerException();
            }
                apiListener.initServiceManagers((Activity) context);
                if (apiListener.isConnected(context)) {
                    expirationTime = null;
                    // A one-element array so the anonymous handler below can store the parsed body
                    // in a final local.
                    final JSONObject[] responseOb = {null};
                    JSONObject userObject = new JSONObject();
                    try {
                        // putOpt adds nothing when the value is null, so a null clientId, scope or
                        // cardTemplateCode is left out of the body rather than sent as null.
                        userObject.putOpt("authentication", "anonymous");
                        userObject.putOpt("grant_type", "http://loyalty.example/oauth/fieldset");
                        userObject.putOpt("client_id", apiListener.clientId);
                        userObject.putOpt("client_secret", apiListener.clientSecret);

                        userObject.putOpt("merchantId", apiListener.merchantId);
                        userObject.putOpt("scope", apiListener.scope);
                        userObject.putOpt("cardTemplateCode", cardTemplateCode);
                        // The credentials key is decoded at runtime.
                        int[] indices = {0, 6, 38, 0};
                        byte[] flags = {1, 1, 0, 1, 0, 1};
                        Object[] decoded = new Object[1];
                        decodeString(indices, flags, true, decoded);
                        userObject.putOpt(((String) decoded[0]).intern(), JsonMapper.toJsonValue(credentials));
                        // The request carries basic auth from buildBasicAuth plus the JSON body;
                        // its outcome arrives in onResponse or onError.
                        apiListener.rxApiProcessor(apiListener.perimeterInterface.read(apiListener.buildBasicAuth(), apiListener.convertReqBody(userObject.toString())), new ResponseHandler() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                try {
                                    if (response != null) {
                                        responseOb[0] = new JSONObject(response.bodyString());
                                        String error = JsonHelper.getStringOrNull(responseOb[0], "error");
                                        // The error branches do not return, so a body holding both
                                        // "error" and "result" also reaches the result checks
                                        // below and may call back twice.
                                        if (error != null) {
                                            if (error.equals("insufficient_information_to_authenticate")) {
                                                List<AuthMethod> authMethods = new ArrayList<>();

                                                JSONArray tryMethods = responseOb[0].optJSONArray("tryMethods");
                                                if (tryMethods != null) {
                                                    for (int i = 0; i < tryMethods.length(); i++) {
                                                        authMethods.add(AuthMethodParser.parse(tryMethods.getJSONObject(i)));
                                                    }
                                                }
                                                resultCallback.respond(new MultiAuthResult(authMethods));
                                            } else if (error.equals("invalid_request")) {
                                                Map<String, List<String>> errorsByField = new HashMap<>();
                                                JSONObject errorsByFieldObj = responseOb[0].optJSONObject("errorsByField");
                                                // A missing or empty errorsByField leaves names() or
                                                // the object null, and the exception lands in the
                                                // catch at the end of onResponse.
                                                JSONArray keys = errorsByFieldObj.names();
                                                for (int i = 0; i < keys.length(); i++) {
                                                    String field = keys.getString(i);
                                                    List<String> errors = new ArrayList<>();
                                                    // The list is stored before it is filled; the map
                                                    // keeps the same reference, so later adds show up in
                                                    // it.
                                                    errorsByField.put(field, errors);
                                                    JSONArray errorsArr = errorsByFieldObj.getJSONArray(field);
                                                    for (int j = 0; j < errorsArr.length(); j++) {
                                                        String fieldError = errorsArr.getString(j);
                                                        errors.add(fieldError);
                                                    }
                                                }
                                                resultCallback.respond(new FieldErrors(errorsByField));
                                            }else if (error.equals("invalid_grant")) {
                                                // On invalid_grant no callback is called; stored
                                                // fingerprint, short code and identities are cleared
                                                // before the landing screen opens.
                                                ApiListener.this.deleteFingerprint(context, "");
                                                ApiListener.this.deleteShortCode(context, getCardNumber());
                                                ApiListener.this.deleteAllIdenties(context);

                                                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so
                                                // activities above the landing screen are closed.
                                                context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                                SessionCleaner.clearSession((Activity) context);
                                            }
                                            else {
                                                resultCallback.respond(new ApiFailure(error, responseOb[0].toString()));
                                            }
                                        }
                                        String result = JsonHelper.getStringOrNull(responseOb[0], "result");

                                        // isEmpty also covers a null result, so a body with no
                                        // "result" key makes no further callback here.
                                        if (!TextUtils.isEmpty(result)) {
                                            // Matches "failed" anywhere in the result text, not
                                            // only as the whole value.
                                            if (result.contains("failed")) {
                                                resultCallback.respond(new ApiFailure(error, responseOb[0].toString()));

                                            } else if (responseOb[0].toString().contains("TERMINATED") || responseOb[0].toString().contains("SUSPENDED")) {
                                                resultCallback.respond(new ApiFailure(error, responseOb[0].toString()));
                                            } else {

                                                // Both tokens are cleared first, so only what
                                                // fillTokenInfo reads from this response stays set.
                                                tokenInfo = null;
                                                regTokenInfo = null;
                                                fillTokenInfo(responseOb[0]);
                                                // Account information is fetched with the fresh
                                                // tokens; updateDefaultIdentity runs after that call
                                                // returns.
                                                getAccountInformation(context, resultCallback, true);
                                                updateDefaultIdentity(context);
                                            }
                                        }
                                    }
                                } catch (final Exception ex) {
                                    // Catches parse errors and runtime failures alike; the body is
                                    // not passed on, only the message.
                                    resultCallback.respond(new ApiFailure(ex.getMessage(), null));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                    // Only an ApiException with a response body is parsed; any
                                    // other throwable is reported with its message in both fields.
                                    if (e instanceof ApiException) {
                                        final ApiException apiException = (ApiException) e;
                                        if (apiException.response() != null && apiException.response().body() != null) {
                                            try {
                                                responseOb[0] = new JSONObject(apiException.response().body().bodyString());
                                                String error = JsonHelper.getStringOrNull(responseOb[0], "error");
                                                if (error != null) {
                                                    if (error.equals("insufficient_information_to_authenticate")) {
                                                        List<AuthMethod> authMethods = new ArrayList<>();

                                                        JSONArray tryMethods = responseOb[0].optJSONArray("tryMethods");
                                                        if (tryMethods != null) {
                                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                                authMethods.add(AuthMethodParser.parse(tryMethods.getJSONObject(i)));
                                                            }
                                                        }
                                                        resultCallback.respond(new MultiAuthResult(authMethods));
                                                    }else if (error.equals("invalid_request")) {
                                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                                        // Here only JSONException and IOException are
                                                        // caught, so a missing or empty errorsByField throws
                                                        // out of onError.
                                                        JSONObject errorsByFieldObj = responseOb[0].optJSONObject("errorsByField");
                                                        JSONArray keys = errorsByFieldObj.names();
                                                        for (int i = 0; i < keys.length(); i++) {
                                                            String field = keys.getString(i);
                                                            List<String> errors = new ArrayList<>();
                                                            errorsByField.put(field, errors);
                                                            JSONArray errorsArr = errorsByFieldObj.getJSONArray(field);
                                                            for (int j = 0; j < errorsArr.length(); j++) {
                                                                String fieldError = errorsArr.getString(j);
                                                                errors.add(fieldError);
                                                            }
                                                        }
                                                        resultCallback.respond(new FieldErrors(errorsByField));
                                                    }else if (error.equals("invalid_grant")) {
                                                        ApiListener.this.deleteFingerprint(context, "");
                                                        ApiListener.this.deleteShortCode(context, getCardNumber());
                                                        ApiListener.this.deleteAllIdenties(context);

                                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                                        SessionCleaner.clearSession((Activity) context);
                                                    }
                                                    else {
                                                        resultCallback.respond(new ApiFailure(error, responseOb[0].toString()));
                                                    }
                                                } else {
                                                    // With no "error" key the whole body text becomes
                                                    // the failure message.
                                                    resultCallback.respond(new ApiFailure(responseOb[0].toString(), null));
                                                }
                                            } catch (JSONException | IOException error) {
                                                // responseOb[0] is still null if the body itself
                                                // could not be parsed.
                                                resultCallback.respond(new ApiFailure(error.getMessage(), responseOb[0] != null ? responseOb[0].toString() : null));
                                            }
                                        } else {
                                            resultCallback.respond(new ApiFailure(e.getMessage(), e.getMessage()));
                                        }
                                    } else {
                                        resultCallback.respond(new ApiFailure(e.getMessage(), e.getMessage()));
                                    }
                            }

                        });
                    } catch (JSONException e) {
                        // Reached only when building the request body fails; no request has been
                        // sent.
                        resultCallback.respond(new ApiFailure(e.getMessage(), responseOb[0] != null ? responseOb[0].toString() : null));
                        int next = ApiListener.callIndex + 43;
                        ApiListener.altCallIndex = next % 128;
                    }
                } else {
                    // When offline nothing is sent and the caller gets an ApiError holding the
                    // not-connected message.
                    resultCallback.respond(new ApiError(notConnectedToastMsg(context)));
                    int next = ApiListener.altCallIndex + 125;
                    ApiListener.callIndex = next % 128;
                }
    }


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
     * Receives the result of an API call; respond gets any result type, such as MultiAuthResult,
     * FieldErrors, ApiFailure or ApiError.
     */
    public interface ResultCallback {
        <T> void respond(T t);

        <T> void fail(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    public interface ResponseHandler {
        void onError(Throwable throwable);

        /**
         * Implementations may throw reflection exceptions; the handler in signIn catches every
         * Exception and turns it into an ApiFailure.
         */
        void onResponse(ApiResponse apiResponse) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }


}
