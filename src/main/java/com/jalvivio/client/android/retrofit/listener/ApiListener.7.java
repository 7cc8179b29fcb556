package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.gson.Gson;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.ActivityUtils;
import common.ApiClient;
import common.ApiException;
import common.ApiFailure;
import common.ApiResponse;
import common.ApiService;
import common.AuthMethod;
import common.AuthMethodParser;
import common.AuthMethodsError;
import common.ConnectionError;
import common.FieldErrors;
import common.Identity;
import common.Inject;
import common.JsonUtils;
import common.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the perimeter API. It holds the merchant and client credentials plus the current
 * token state, and sends every request through the injected perimeterInterface.
 */
public class ApiListener implements ApiClient, Parcelable {
    //Defining Variables
    private static byte mask;
    static int index;
    static int base;
    private static int phase;

    public final String merchantId;
    public final String clientId;
    public final String clientSecret;
    public final String scope;
    @Inject
    public ApiService perimeterInterface;

    public TokenInfo tokenInfo;
    public Date expirationTime;
    public TokenInfo regTokenInfo;

    /**
     * Final result handed to callers. onSuccess may throw reflection exceptions, and the refresh
     * paths below catch them and report them through onError.
     */
    public interface ResultCallback {
        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
        <T> void onError(T error);
    }

    /**
     * Raw outcome of a request as passed back by rxApiProcessor. onResponse gets the parsed
     * response and onFailure gets the thrown error.
     */
    public interface ResponseCallback {
        void onResponse(ApiResponse n) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException;
        void onFailure(Throwable e);
    }

    @Override
    public void refreshTokenWithPerimeter(final Context context, String username, final JSONObject obj, final ResultCallback callback) {
        Identity ex = getIdentity(context, username);
        if (ex == null) {
            callback.onError(new ApiFailure("Identity not found", null));
        }

        final Identity ident = ex;

        expirationTime = null;
        // One-element array so the anonymous callback below can assign the parsed body while the
        // captured variable stays final.
        final JSONObject[] errorObj = {null};

        try {
            JSONObject reqParam = new JSONObject();
            // The refresh is sent as an anonymous call with the client credentials in the body,
            // alongside the Basic auth header built below.
            reqParam.putOpt("authentication", "anonymous");
            reqParam.putOpt("grant_type", "refresh_token");
            reqParam.putOpt("client_id", clientId);
            reqParam.putOpt("client_secret", clientSecret);
            reqParam.putOpt("merchantId", merchantId);
            reqParam.putOpt("scope", scope);

            // Identity fields go into the request only when an identity was found.
            if (ident != null) {
                reqParam.putOpt("username", ident.username);
                reqParam.putOpt("printedCardNumber", ident.cardNum);
                reqParam.putOpt("refresh_token", ident.refreshToken);
            }

            this.rxApiProcessor(perimeterInterface.read(
                    buildBasicAuth(),
                    convertReqBody(
                            reqParam.toString()
                    )
            ), new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse n) {
                    if (n != null) {
                        try {
                            errorObj[0] = new JSONObject(n.getBody());
                            String err = JsonUtils.getString(errorObj[0], "error");
                            // A response that parses but carries an "error" key is still reported
                            // as an error.
                            if (err != null) {
                                callback.onError(new ApiFailure(err, errorObj[0].toString()));
                            } else {

                                // The registration token is cleared before fillTokenInfo reads the
                                // new response.
                                regTokenInfo = null;
                                fillTokenInfo(errorObj[0]);
                                callback.onSuccess(errorObj[0]);
                            }
                        } catch (Exception ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Anything other than ApiException, such as a transport failure, is reported
                    // with its message in both fields.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.response() == null || apiException.response().body() == null) {
                            callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                        } else {
                            try {
                                errorObj[0] = new JSONObject(apiException.response().body().getBody());
                                String err = JsonUtils.getString(errorObj[0], "error");
                                if (err != null) {

                                    if (err.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> loginOptions = new ArrayList<>();

                                        // tryMethods is optional. When it is absent the caller
                                        // gets an AuthMethodsError with an empty list.
                                        JSONArray tryMethods = errorObj[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                JSONObject option = tryMethods.getJSONObject(i);
                                                AuthMethod authMethod = AuthMethodParser.parse(option);

                                                loginOptions.add(authMethod);
                                            }
                                        }

                                        callback.onError(new AuthMethodsError(loginOptions));

                                    } else if (err.equals("invalid_request")) {
                                        // Each field name maps to its list of messages, kept in
                                        // the order the response gives them.
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        JSONObject errorsByFieldJson = errorObj[0].optJSONObject("errorsByField");

                                        JSONArray fieldNames = errorsByFieldJson.names();
                                        for (int i = 0; i < fieldNames.length(); i++) {
                                            String fieldName = fieldNames.getString(i);
                                            List<String> errors = new ArrayList<>();
                                            errorsByField.put(fieldName, errors);

                                            JSONArray fieldErrors = errorsByFieldJson.getJSONArray(fieldName);
                                            for (int j = 0; j < fieldErrors.length(); j++) {
                                                String fieldError = fieldErrors.getString(j);
                                                errors.add(fieldError);
                                            }
                                        }

                                        callback.onError(new FieldErrors(errorsByField));
                                    } else if (err.equals("invalid_grant")) {
                                        // The refresh token was rejected. Stored fingerprint,
                                        // short code and identities are wiped and the user is sent
                                        // to the landing screen. No callback method is called on
                                        // this path.
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                            // The action name is built from the app package, e.g.
                                            // "com.example.app" gives
                                            // "com.example.app.GpmLandingScreenActivity".
                                            String signInActivity = context.getPackageName()+".GpmLandingScreenActivity";
                                        // CLEAR_TOP closes any activities above an existing
                                        // landing screen instance in the task.
                                        context.startActivity(new Intent(signInActivity).putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        // This path requires the context to be an Activity.
                                        ActivityUtils.clearTask((Activity) context);
                                    } else {

                                        callback.onError(new ApiFailure(err, errorObj[0].toString()));
                                    }
                                } else {

                                    // An error body without an "error" key is passed on whole as
                                    // the message.
                                    callback.onError(new ApiFailure(errorObj[0].toString(), null));
                                }
                            } catch (Exception ex) {
                                callback.onError(new ApiFailure(ex.getMessage(), null));
                            }
                        }
                    } else {
                        callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                    }
                }
            });
        } catch (JSONException ex) {
            callback.onError(new ApiFailure(ex.getMessage(), errorObj.toString()));
        }

    }

    private Map<String, String> convertMapFromJSON(JSONObject jobj) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map = gson.fromJson(jobj.toString(), Map.class);
        return map;
    }

    /**
     * Same request and error handling as refreshTokenWithPerimeter, but it takes the refresh token
     * directly. On success it loads account information instead of returning the token response.
     * Keep both failure branches in step.
     */
    private void refreshTokenFingerPrint(final Context context, String refreshToken, final ResultCallback callback) {
        // Reset before the request. The failure paths here do not set it again.
        expirationTime = null;
        // One-element array so the anonymous callback can assign the parsed body.
        final JSONObject[] reqParam = {null};

        try {
            JSONObject jobj = new JSONObject();
            jobj.putOpt("authentication", "anonymous");
            jobj.putOpt("grant_type", "refresh_token");
            jobj.putOpt("client_id", clientId);
            jobj.putOpt("client_secret", clientSecret);
            jobj.putOpt("merchantId", merchantId);
            jobj.putOpt("scope", scope);
            jobj.putOpt("refresh_token", refreshToken);

            this.rxApiProcessor(perimeterInterface.read(buildBasicAuth(),
                    convertReqBody(
                            jobj.toString()

                    )
            ), new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse n) {
                    if (n != null) {
                        try {
                            reqParam[0] = new JSONObject(n.getBody());
                            String err = JsonUtils.getString(reqParam[0], "error");
                            if (err != null) {
                                callback.onError(new ApiFailure(err, reqParam[0].toString()));

                            } else {
                                // Both tokens are cleared before fillTokenInfo stores the values
                                // from the new response.
                                tokenInfo = null;
                                regTokenInfo = null;
                                fillTokenInfo(reqParam[0]);
                                // The caller's callback is passed through, so the final result
                                // comes from the account lookup.
                                getAccountInformation(context, callback, false);
                            }
                        } catch (Exception ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        }
                    }
                }
                @Override
                public void onFailure(Throwable e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.response() == null || apiException.response().body() == null) {
                            callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                        } else {
                            try {
                                reqParam[0] = new JSONObject(apiException.response().body().getBody());
                                String err = JsonUtils.getString(reqParam[0], "error");
                                if (err != null) {
                                    if (err.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> loginOptions = new ArrayList<>();

                                        JSONArray tryMethods = reqParam[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                JSONObject option = tryMethods.getJSONObject(i);
                                                AuthMethod authMethod = AuthMethodParser.parse(option);

                                                loginOptions.add(authMethod);
                                            }
                                        }

                                        callback.onError(new AuthMethodsError(loginOptions));

                                    } else if (err.equals("invalid_request")) {
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        JSONObject errorsByFieldJson = reqParam[0].optJSONObject("errorsByField");

                                        JSONArray fieldNames = errorsByFieldJson.names();
                                        for (int i = 0; i < fieldNames.length(); i++) {
                                            String fieldName = fieldNames.getString(i);
                                            List<String> errors = new ArrayList<>();
                                            errorsByField.put(fieldName, errors);

                                            JSONArray fieldErrors = errorsByFieldJson.getJSONArray(fieldName);
                                            for (int j = 0; j < fieldErrors.length(); j++) {
                                                String fieldError = fieldErrors.getString(j);
                                                errors.add(fieldError);
                                            }
                                        }

                                        callback.onError(new FieldErrors(errorsByField));
                                    } else if (err.equals("invalid_grant")) {
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                            String signInActivity = context.getPackageName()+".GpmLandingScreenActivity";
                                        context.startActivity(new Intent(signInActivity).putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ActivityUtils.clearTask((Activity) context);
                                    } else {

                                        callback.onError(new ApiFailure(err, reqParam[0].toString()));
                                    }
                                } else {

                                    callback.onError(new ApiFailure(reqParam[0].toString(), null));
                                }
                            } catch (Exception ex) {
                                callback.onError(new ApiFailure(ex.getMessage(), null));
                            }
                        }
                    } else {
                        callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                    }
                }

            });
        } catch (JSONException ex) {
            callback.onError(new ApiFailure(ex.getMessage(), reqParam.toString()));
        }

    }

     @Override
     public void deleteMyMessages(Context context, String username, long messageCode, ResultCallback callback) {
         initServiceManagers((Activity) context);
         if (isConnected(context)) {
             try {
                 Map<String, String> map = new HashMap<>();
                 map.put("authentication", "oauth");
                 map.put("merchantId", merchantId);
                 map.put("username", username);
                 // The message code travels as its decimal string, e.g. 42 becomes "42".
                 map.put("messageCode", String.valueOf(messageCode));
                 map.put("access_token", getAccessToken());
                 // client_id is sent only when no client secret is configured.
                 if (clientSecret == null) {
                     map.put("client_id", clientId);
                 }
                 performDeleteMessage(context, map, callback);
             } catch (Exception e) {
                 callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
             }
         } else {
             // When offline no request is made, and the caller gets a ConnectionError carrying the
             // toast text.
             String toastMessage = notConnectedToastMsg(context);
             callback.onError(new ConnectionError(toastMessage));
         }
     }

}
