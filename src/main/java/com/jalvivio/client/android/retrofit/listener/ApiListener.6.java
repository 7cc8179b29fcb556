package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.ActivityHelper;
import common.ApiContract;
import common.ApiError;
import common.ApiResponse;
import common.AuthMethod;
import common.AuthMethodParser;
import common.AuthMethodsRequiredError;
import common.FieldValidationError;
import common.HttpResponseException;
import common.Identity;
import common.Injected;
import common.JsonUtils;
import common.PerimeterService;
import common.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the client credentials and the current token state, and refreshes the token and replays
 * the request that needed it; outcomes reach callers only through ResultCallback.
 */
public class ApiListener implements ApiContract, Parcelable {
    static int sequence;
    private static int sequenceC;
    static int sequenceB;
    private static byte sequenceByte;
    /**
     * The client and merchant fields are final and are sent unchanged in every refresh request
     * body.
     */
    public final String clientId;
    public final String clientSecret;
    public final String merchantId;
    public final String scope;
    public Date expirationTime;
    public TokenInfo regTokenInfo;
    @Injected
    public PerimeterService perimeterInterface;

    /**
     * Exchanges the stored refresh token of the identity under identityKey for a new token, then
     * repeats the request named by endpoint. For endpoints that need a body, the repeat uses
     * params, with the new access token written into it.
     */
    final void refreshToken(final Context context, final String identityKey, final ResultCallback callback, final Endpoint endpoint, final JSONObject params) {
        int i = 2 % 2;
        final Identity identity = getIdentity(context, identityKey);
        if (identity == null) {
            callback.onError(new ApiError("Identity not found", null));
        }
        // The old expiry is dropped before the request, and no error branch below sets it again.
        this.expirationTime = null;
        // A one-element array so the anonymous callback can store the parsed body; a captured
        // local must stay effectively final.
        final JSONObject[] responseJson = {null};
        try {
            JSONObject body = new JSONObject();
            // Refresh-token grant body; putOpt leaves out any key whose value is null.
            body.putOpt("authentication", "anonymous");
            body.putOpt("grant_type", "refresh_token");
            body.putOpt("client_id", this.clientId);
            body.putOpt("client_secret", this.clientSecret);
            body.putOpt("merchantId", this.merchantId);
            body.putOpt("scope", this.scope);
            // Without an identity, the body carries no username, card number or refresh_token.
            if (identity != null) {
                // Adding and taking % 128 keeps sequenceB within 0..127, for example 100 + 53 =
                // 153, giving 25.
                int step = sequence + 53;
                sequenceB = step % 128;
                step %= 2;
                body.putOpt("username", identity.username);
                body.putOpt("printedCardNumber", identity.cardNum);
                body.putOpt("refresh_token", identity.refreshToken);
                step = sequenceB + 105;
                sequence = step % 128;
                step %= 2;
            }
            // The request uses basic auth plus the JSON body; success and failure come back only
            // through the callback below.
            rxApiProcessor(this.perimeterInterface.read(buildBasicAuth(), convertReqBody(body.toString())), new ResponseCallback() {

                @Override // com.jalvivio.client.android.retrofit.listener.ApiListener.ResponseCallback
                public final void onResponse(ApiResponse apiResponse) {
                    try {
                        if (apiResponse != null) {
                            responseJson[0] = new JSONObject(apiResponse.string());
                            String error = JsonUtils.optStringOrNull(responseJson[0], "error");
                            // A response body may still carry an "error" key. It is then reported
                            // as an error and nothing is replayed.
                            if (error != null) {
                                callback.onError(new ApiError(error, responseJson[0].toString()));
                                return;
                            }
                            // Registration token state is cleared once a refresh succeeds, before
                            // any replay.
                            ApiListener.this.regTokenInfo = null;
                            // Repeat the original request with the refreshed token
                            switch (endpoint) {
                                // Every replay branch calls fillTokenInfo first, so getAccessToken
                                // and the replayed call see the new token.
                                case ACCOUNT_INFO:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getAccountInformation(context, callback, false);
                                    return;
                                case SURVEY_DETAILS:
                                    return;
                                case USER_INFO:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getUserInformation(context, callback);
                                    break;
                                case PULL_MSG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getMyMessages(context, callback);
                                    return;
                                case ENROLLMENT_CONFIG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getEnrollmentConfig(context, callback);
                                    return;
                                case ENROLLMENT_CONFIG_REGISTER:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getEnrollmentConfigForRegister(context, callback);
                                    return;
                                case EDIT_ACCOUNT:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    // Branches that need params replay only when params is
                                    // non-null. Otherwise they return without calling callback.
                                    if (params != null) {
                                        // The token goes into params before the call, overwriting
                                        // any access_token the earlier attempt carried.
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.access$300(ApiListener.this, context, false, callback, params);
                                        return;
                                    }
                                    return;
                                case REGISTER:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.access$400(ApiListener.this, context, callback, params);
                                        return;
                                    }
                                    return;
                                case NEAR_BY_LOCATIONS: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        // access$500 is applied after the token is added, so its
                                        // result is built from params that already include the new
                                        // token.
                                        ApiListener.access$600(listener, context, callback, ApiListener.access$500(listener, params));
                                        return;
                                    }
                                    return;
                                }
                                case NEAR_BY_LOCATIONS_POSTAL_CODE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        ApiListener.access$700(listener, context, callback, ApiListener.access$500(listener, params));
                                        return;
                                    }
                                    return;
                                }
                                case LOCATIONS_FOR_STATE_PROVINCE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        ApiListener.access$800(listener, context, callback, ApiListener.access$500(listener, params));
                                    }
                                    return;
                                }
                                case SUBMIT_SURVEY:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.this.performSubmitSurvey(context, params, callback);
                                        return;
                                    }
                                    return;
                                case DELETE_MESSAGE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        listener.performDeleteMessage(context, ApiListener.access$500(listener, params), callback);
                                        return;
                                    }
                                    return;
                                }
                                case REGION_DEFINITIONS: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        ApiListener.access$900(listener, context, callback, ApiListener.access$500(listener, params));
                                        return;
                                    }
                                    return;
                                }
                                case REGION_EVENTS:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.access$1000(ApiListener.this, context, callback, params);
                                        return;
                                    }
                                    return;
                                // Two calls follow, and both get the same callback.
                                case ALTRIA_TOKEN:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getAltriaToken(context, callback);
                                    // user information is fetched afterwards as well
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getUserInformation(context, callback);
                                    return;
                                case SALES_CONFIG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getSaleConfigForAccount(context, callback);
                                    return;
                                case EXECUTE_SALE:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.executeSaleForAccount(context, params, callback);
                                    return;
                                case AUTH_TOKEN: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    // optString gives "" when the key is absent, so the key is
                                    // removed only when it held a value. The value is then passed
                                    // as its own argument rather than inside params.
                                    String onceRefreshed = params.optString("onceRefreshed");
                                    if (!TextUtils.isEmpty(onceRefreshed)) {
                                        params.remove("onceRefreshed");
                                    }
                                    ApiListener listener = ApiListener.this;
                                    listener.authGrantInterface(context, listener.getAccessToken(), ApiListener.this.getUsername(), onceRefreshed, callback);
                                    return;
                                }
                                case REFERRAL_LINK:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getReferralLink(context, callback);
                                    return;
                                // No replay here: the refreshed token JSON itself is passed to the
                                // caller.
                                case DEFAULT:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    callback.onSuccess(responseJson[0]);
                                    return;
                                // Unlisted endpoints end without any callback.
                                default:
                                    return;
                            }
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiError(e.getMessage(), null));
                    }
                }

                @Override // com.jalvivio.client.android.retrofit.listener.ApiListener.ResponseCallback
                public final void onFailure(Throwable th) {
                    try {
                        // Only an HttpResponseException with an error body is parsed. Anything
                        // else reports its message as both error and detail.
                        if (th instanceof HttpResponseException) {
                            HttpResponseException httpError = (HttpResponseException) th;
                            if (!(httpError.response() == null || httpError.response().errorBody() == null)) {
                                responseJson[0] = new JSONObject(httpError.response().errorBody().string());
                                String error = JsonUtils.optStringOrNull(responseJson[0], "error");
                                if (error != null) {
                                    if (error.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> methods = new ArrayList<>();
                                        // A missing tryMethods array yields an empty list, still
                                        // reported as AuthMethodsRequiredError.
                                        JSONArray tryMethods = responseJson[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int index = 0; index < tryMethods.length(); index++) {
                                                methods.add(AuthMethodParser.parse(tryMethods.getJSONObject(index)));
                                            }
                                        }
                                        callback.onError(new AuthMethodsRequiredError(methods));
                                    } else if (error.equals("invalid_request")) {
                                        // Builds field name -> list of messages from
                                        // errorsByField, keeping message order per field.
                                        Map<String, List<String>> fieldErrors = new HashMap<>();
                                        JSONObject errorsByField = responseJson[0].optJSONObject("errorsByField");
                                        JSONArray names = errorsByField.names();
                                        for (int fieldIndex = 0; fieldIndex < names.length(); fieldIndex++) {
                                            String field = names.getString(fieldIndex);
                                            List<String> messages = new ArrayList<>();
                                            fieldErrors.put(field, messages);
                                            JSONArray fieldMessages = errorsByField.getJSONArray(field);
                                            for (int messageIndex = 0; messageIndex < fieldMessages.length(); messageIndex++) {
                                                messages.add(fieldMessages.getString(messageIndex));
                                            }
                                        }
                                        callback.onError(new FieldValidationError(fieldErrors));
                                    } else if (error.equals("invalid_grant")) {
                                        // The refresh token is no longer valid: clear stored credentials and go back to the landing screen
                                        ApiListener.this.deleteFingerprint(context, "");
                                        ApiListener listener = ApiListener.this;
                                        listener.deleteShortCode(context, listener.getCardNumber());
                                        ApiListener.this.deleteAllIdenties(context);
                                        // The action string is the package name plus
                                        // ".GpmLandingScreenActivity". 67108864 is
                                        // Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above the
                                        // landing screen are finished. The extra tells it the
                                        // refresh expired.
                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                        // Needs context to be an Activity. Any other Context
                                        // throws here, and the catch below reports that as
                                        // ApiError.
                                        ActivityHelper.closeActivity((Activity) context);
                                    } else {
                                        callback.onError(new ApiError(error, responseJson[0].toString()));
                                    }
                                } else {
                                    // An error body with no "error" key is reported with the whole
                                    // JSON as the message.
                                    callback.onError(new ApiError(responseJson[0].toString(), null));
                                }
                            } else {
                                callback.onError(new ApiError(th.getMessage(), th.getMessage()));
                            }
                        } else {
                            callback.onError(new ApiError(th.getMessage(), th.getMessage()));
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiError(e.getMessage(), null));
                    }
                }
            });
        } catch (JSONException e) {
            String message = e.getMessage();
            String holderText = responseJson.toString();
            callback.onError(new ApiError(message, holderText));
        }
        int step = sequenceB + 91;
        sequence = step % 128;
        step %= 2;
    }

    /**
     * Selects which request refreshToken repeats after a successful refresh; DEFAULT returns the
     * token response itself.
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
     * Final result channel for callers. onError receives an ApiError or one of its specialised
     * forms.
     */
    public interface ResultCallback {
        <T> void onError(T t);

        <T> void onSuccess(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    /**
     * Raw transport outcome: onResponse for a received body, onFailure for a thrown error,
     * including HTTP error statuses.
     */
    public interface ResponseCallback {
        void onResponse(ApiResponse apiResponse) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;

        void onFailure(Throwable th);
    }
}
