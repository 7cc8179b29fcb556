package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import common.ApiException;
import common.AccountFields;
import common.AccountFieldsMapper;
import common.AuthException;
import common.ConfigParser;
import common.NetworkException;
import common.NotConnectedError;
import common.ServiceManager;
import common.StoredIdentity;
import common.IdentityStore;
import common.ApiService;
import common.UserFields;
import common.UserFieldsMapper;
import o.getLocalVisibleRect;
import o.getSystemService;
import o.isNaN;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the enrollment, registration and identity calls. Request methods return nothing and
 * report every outcome through a ResultCallback. The one exception is a path that ends silently,
 * noted where it occurs.
 */
public class ApiListener implements ApiService, Parcelable {

    // opaque-predicate state shared by the methods of this class
    private static byte opaqueSeed;
    static int opaqueIndex;
    static int opaqueState;
    private static int opaqueOffset;

    // request and response JSON keys
    static final String KEY_RESULT = "result";
    static final String KEY_ERROR = "error";
    static final String KEY_CONFIG = "config";
    static final String KEY_SUCCESS = "success";
    static final String KEY_INVALID_TOKEN = "invalid_token";
    static final String KEY_MERCHANT_ID = "merchantId";
    static final String KEY_CLIENT_ID = "client_id";
    static final String KEY_TEMPLATE_CODE = "cardTemplateCode";
    static final String KEY_AUTH_STATIC = "authentication";
    static final String KEY_AUTH_ANON = "anonymous";
    static final String KEY_AUTH_TYPE = "oauth";
    static final String KEY_PRINTED_CARD_NUMBER = "printedCardNumber";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_USER_FIELDS = "setUserFields";
    static final String KEY_ACCOUNT_FIELDS = "setAccountFields";
    static final String KEY_CLIENT_SECRET = "client_secret";
    static final String KEY_INTEGRATION_IDENTIFIER = "integrationIdentifier";
    static final String KEY_IDENTIFIER = "identifier";
    static final String KEY_SECRET = "secret";
    static final String KEY_ENFORCE_UNIQUE_FIELDS = "enforceUniqueFields";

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
        <T> void onError(T error);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    public interface ResponseHandler {
        void onResponse(isNaN response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;

        void onFailure(Throwable t);
    }

    @getSystemService
    public ServiceManager serviceManager;

    //oAuth2
    public final String clientId;
    public final String clientSecret;

    public final String cardTemplateCode;

    public final String merchantId;


    @Override
    public void getEnrollmentConfig(final Context context, final ResultCallback callback) {
        int i = 2 % 2;
        // The context is cast to Activity, so a plain non-Activity Context throws
        // ClassCastException here, before any callback. This call runs ahead of the
        // serviceManager.request call below.
        initServiceManagers((Activity) context);
        // A null or empty template code fails at once, with no request sent.
        if (TextUtils.isEmpty(cardTemplateCode)) {
            callback.onError(new ApiException("cardTemplateCode is null/empty", null));
        } else if (isConnected(context)) {
            Map<String, String> propsMap = new HashMap<>();
            propsMap.put(KEY_AUTH_STATIC, KEY_AUTH_ANON);
            propsMap.put(KEY_MERCHANT_ID, getMerchantId());
            // client_id goes into the request map only when clientSecret is null or empty.
            if (TextUtils.isEmpty(clientSecret)) {
                int i1 = opaqueState + 105;
                opaqueIndex = i1 % 128;
                int i2 = i1 % 2;
                propsMap.put(KEY_CLIENT_ID, clientId);
            }
            propsMap.put(KEY_TEMPLATE_CODE, cardTemplateCode);
            rxApiProcessor(serviceManager.request(buildBasicAuth(), propsMap), new ResponseHandler() {
                @Override
                public void onResponse(isNaN rxResponse) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    try {
                        // A null response ends the call without onSuccess or onError, so the
                        // caller hears nothing.
                        if (rxResponse == null)
                            return;
                        String response = rxResponse.MediaBrowserCompatCustomActionResultReceiver();
                        JSONObject jsonResponse = new JSONObject(response);
                        // A "result" other than "success" (case ignored) also ends without a
                        // callback. A missing "result" or "config" key throws JSONException, which
                        // becomes onError.
                        if (jsonResponse.getString(KEY_RESULT).equalsIgnoreCase(KEY_SUCCESS)) {
                            JSONObject jObjResult = jsonResponse.getJSONObject(KEY_CONFIG);

                            // This variant hands the parsed config to onSuccess. The register
                            // variant hands over the raw response object.
                            callback.onSuccess(ConfigParser.parseConfig(jObjResult));

                        }

                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiException(e.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    try {
                        if (t instanceof getLocalVisibleRect) {
                            getLocalVisibleRect httpException = (getLocalVisibleRect) t;
                            // If the HTTP error has no response or no body, nothing is reported.
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).invokeSuspend() != null) {
                                try {
                                    String errorResponse = Objects.requireNonNull(
                                            Objects.requireNonNull(httpException.response()).invokeSuspend()
                                    ).MediaBrowserCompatCustomActionResultReceiver();
                                    JSONObject errorData = new JSONObject(errorResponse);
                                    String errorMessage = errorData.optString(KEY_ERROR);
                                    // An "invalid_token" error body, case ignored, goes to
                                    // access$200 tagged ENROLLMENT_CONFIG instead of onError. Any
                                    // other error value reports the throwable's message.
                                    if (errorMessage.equalsIgnoreCase(KEY_INVALID_TOKEN))
                                        ApiListener.access$200(ApiListener.this, context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG, null);
                                    else
                                        callback.onError(new ApiException(t.getMessage(), null));
                                } catch (JSONException | IOException e) {
                                    callback.onError(new ApiException(e.getMessage(), null));
                                }
                            }
                        } else if (t instanceof AuthException) {
                            // AuthException takes the same route as an "invalid_token" body.
                            ApiListener.access$200(ApiListener.this, context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG, null);

                        } else if (t instanceof IOException || t instanceof NetworkException) {
                            callback.onError(new ApiException(t.getMessage(), null));
                        } else {
                            callback.onError(new ApiException(t.getMessage(), null));
                        }
                    } catch (Exception e) {
                        // Keeps anything thrown inside this handler, including from the callback,
                        // from leaving onFailure.
                        callback.onError(new ApiException(e.getMessage(), null));
                    }
                }
            });
        } else {
            // Without a connection no request is made, and the caller gets NotConnectedError
            // carrying the toast text.
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMessage));
        }
        int i1 = opaqueIndex + 85;
        opaqueState = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 85 / 0;
        }
    }

    @Override
    public void getEnrollmentConfigForRegister(Context context, ResultCallback callback) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (TextUtils.isEmpty(cardTemplateCode)) {
            callback.onError(new ApiException("cardTemplateCode is null/empty", null));
            int i1 = opaqueIndex + 55;
            opaqueState = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        if (isConnected(context)) {
            Map<String, String> propsMap = new HashMap<>();
            propsMap.put(KEY_AUTH_STATIC, KEY_AUTH_ANON);
            propsMap.put(KEY_MERCHANT_ID, getMerchantId());
            propsMap.put(KEY_TEMPLATE_CODE, cardTemplateCode);
            if (TextUtils.isEmpty(clientSecret)) {
                propsMap.put(KEY_CLIENT_ID, clientId);
                int i1 = opaqueState + 33;
                opaqueIndex = i1 % 128;
                int i2 = i1 % 2;
            }
            rxApiProcessor(serviceManager.request(buildBasicAuth(), propsMap), new ResponseHandler() {
                @Override
                public void onResponse(isNaN rxResponse) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    try {
                        if (rxResponse == null)
                            return;
                        String response = rxResponse.MediaBrowserCompatCustomActionResultReceiver();
                        JSONObject jsonResponse = new JSONObject(response);
                        // As above, a non-success result or a null response produces no callback.
                        if (jsonResponse.getString(KEY_RESULT).equalsIgnoreCase(KEY_SUCCESS))
                            callback.onSuccess(jsonResponse);

                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiException(e.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    try {
                        if (t instanceof getLocalVisibleRect) {
                            getLocalVisibleRect httpException = (getLocalVisibleRect) t;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).invokeSuspend() != null) {
                                try {
                                    String errorResponse = Objects.requireNonNull(
                                            Objects.requireNonNull(httpException.response()).invokeSuspend()
                                    ).MediaBrowserCompatCustomActionResultReceiver();
                                    JSONObject errorData = new JSONObject(errorResponse);
                                    String errorMessage = errorData.optString(KEY_ERROR);
                                    if (errorMessage.equalsIgnoreCase(KEY_INVALID_TOKEN))
                                        ApiListener.access$200(ApiListener.this, context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG_REGISTER, null);
                                    else
                                        callback.onError(new ApiException(t.getMessage(), null));
                                } catch (JSONException | IOException e) {
                                    callback.onError(new ApiException(e.getMessage(), null));
                                }
                            }
                        } else if (t instanceof AuthException) {
                            ApiListener.access$200(ApiListener.this, context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG_REGISTER, null);
                        } else if (t instanceof IOException || t instanceof NetworkException) {
                            callback.onError(new ApiException(t.getMessage(), null));
                        } else {
                            callback.onError(new ApiException(t.getMessage(), null));
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiException(e.getMessage(), null));
                    }
                }
            });
        } else {
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMessage));
        }
    }

    /**
     * Removes the stored identity matching the current username and card number. If there is no
     * match, nothing changes. The store is closed in finally even if find or remove throws.
     */
    public void deleteIdentity(Context context) {
        int i = 2 % 2;
        IdentityStore store = new IdentityStore(context);
        try {
            StoredIdentity identity = store.find(getUsername(), getCardNumber());
            if (null != identity) {
                int i1 = opaqueState + 65;
                opaqueIndex = i1 % 128;
                int i2 = i1 % 2;
                store.remove(identity);
            }
        } finally {
            store.close();
        }
        int i1 = opaqueState + 17;
        opaqueIndex = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 76 / 0;
        }
    }

    /**
     * Same as above, but matches the given card number instead of getCardNumber().
     */
    public void deleteIdentity(Context context, String cardNumber) {
        int i = 2 % 2;
        IdentityStore store = new IdentityStore(context);
        try {
            StoredIdentity identity = store.find(getUsername(), cardNumber);
            if (null != identity) {
                int i1 = opaqueState + 57;
                opaqueIndex = i1 % 128;
                int i2 = i1 % 2;
                if (i2 != 0) {
                    store.remove(identity);
                    ((Object) null).hashCode();
                    throw null;
                }
                store.remove(identity);
                int i3 = opaqueState + 41;
                opaqueIndex = i3 % 128;
                int i4 = i3 % 2;
            }
        } finally {
            store.close();
        }
    }


    /**
     * Builds the registration body and passes it to performRegister. The anonymous form sends
     * authentication "anonymous" plus the card template code. The other form sends "oauth" with
     * the printed card number and access token.
     */
    private void doRegister(final Context context, final boolean anonymousAuthType, UserFields userFields, AccountFields accountFields, List<String> enforceUniqueFields, boolean singleAccountPerCard, final ResultCallback callback) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            try {
                JSONObject objectProperties = new JSONObject();
                if (!anonymousAuthType) {
                    // putOpt drops a pair whose value is null, so a missing card number or token
                    // leaves its key out of the body rather than sending null.
                    objectProperties.putOpt(KEY_AUTH_STATIC, KEY_AUTH_TYPE);
                    objectProperties.putOpt(KEY_PRINTED_CARD_NUMBER, getCardNumber());
                    objectProperties.putOpt(KEY_ACCESS_TOKEN, getAccessToken());
                } else {
                    int i1 = opaqueState + 65;
                    opaqueIndex = i1 % 128;
                    int i2 = i1 % 2;
                    objectProperties.putOpt(KEY_AUTH_STATIC, KEY_AUTH_ANON);
                    objectProperties.putOpt(KEY_TEMPLATE_CODE, cardTemplateCode);
                }
                // With a null clientSecret, client_secret is omitted here and secret is omitted
                // below. client_id is sent in both forms.
                objectProperties.putOpt(KEY_CLIENT_ID, clientId);
                objectProperties.putOpt(KEY_CLIENT_SECRET, clientSecret);
                objectProperties.putOpt(KEY_MERCHANT_ID, merchantId);
                objectProperties.putOpt(KEY_USER_FIELDS, UserFieldsMapper.toJson(userFields));
                objectProperties.putOpt(KEY_ACCOUNT_FIELDS, AccountFieldsMapper.toJson(accountFields));
                // The same id and secret are repeated in a nested integrationIdentifier object.
                JSONObject integrationIdentifier = new JSONObject();
                integrationIdentifier.putOpt(KEY_IDENTIFIER, clientId);
                integrationIdentifier.putOpt(KEY_SECRET, clientSecret);
                objectProperties.putOpt(KEY_INTEGRATION_IDENTIFIER, integrationIdentifier);
                JSONArray json = new JSONArray();
                // A null list still yields an empty array. Entries are copied in order, and
                // duplicates are kept.
                if (null != enforceUniqueFields) {
                    for (String field : enforceUniqueFields) {
                        int i1 = opaqueState + 105;
                        opaqueIndex = i1 % 128;
                        int i2 = i1 % 2;
                        json.put(field);
                    }
                }
                // put rather than putOpt, so enforceUniqueFields is always present, even when
                // empty.
                objectProperties.put(KEY_ENFORCE_UNIQUE_FIELDS, json);
                performRegister(context, anonymousAuthType, callback, objectProperties);
            } catch (Exception e) {
                // Any failure while building the body or inside performRegister reports the
                // exception message in both ApiException arguments.
                callback.onError(new ApiException(e.getMessage(), e.getMessage()));
            }
        } else {
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new NotConnectedError(toastMessage));
        }
        int i1 = opaqueState + 111;
        opaqueIndex = i1 % 128;
        int i2 = i1 % 2;
    }
}
