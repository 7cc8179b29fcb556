package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import core.ApiError;
import core.ApiInterface;
import core.Identity;
import core.IdentityStore;
import core.NoConnectionError;
import core.ServiceManager;
import core.StoreLocation;
import core.TokenInfo;
import core.UserInfo;
import core.UserInfoParser;
import o.copydefault;
import o.getImageFileName;
import o.getLocalVisibleRect;
import o.getMinimumQuantity;
import o.getSystemService;
import o.isNaN;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

    /**
     * Implements the ApiInterface calls against serviceManager. Each call reports its outcome only
     * through the ResultCallback it is given.
     */
    public class ApiListener implements ApiInterface, Parcelable {

    @getSystemService
    public ServiceManager serviceManager;
    public TokenInfo tokenInfo;
    public final String clientId;
    /**
     * A null clientSecret sends client_id as a query parameter. A non-empty one sends a Basic
     * Authorization header instead. An empty one sends neither.
     */
    public final String clientSecret;
    public Date expirationTime;

    private static int tokenSeed;
    static int recentIndex;
    static int nextIndex;
    private static byte sequence;

    /**
     * Passed to refreshTokenAndRetry to say which request to repeat after the token is refreshed.
     */
    enum Endpoint {
        ACCOUNT_INFO, USER_INFO, PULL_MSG, SURVEY_DETAILS, ENROLLMENT_CONFIG, ENROLLMENT_CONFIG_REGISTER,
        REGISTER, EDIT_ACCOUNT, NEAR_BY_LOCATIONS, NEAR_BY_LOCATIONS_POSTAL_CODE, LOCATIONS_FOR_STATE_PROVINCE,
        SUBMIT_SURVEY, DELETE_MESSAGE, REGION_DEFINITIONS, REGION_EVENTS, ALTRIA_TOKEN, SALES_CONFIG, EXECUTE_SALE,
        AUTH_TOKEN, REFERRAL_LINK, DEFAULT
    }


    /**
     * onSuccess receives a List of StoreLocation or a UserInfo here. onError receives an ApiError
     * or a NoConnectionError.
     */
    public interface ResultCallback {
        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        <T> void onError(T throwable);

    }

    /**
     * Handed to rxApiProcessor, which delivers either the raw response or the failure.
     */
    public interface ErrorCallback {

        void onResponse(isNaN response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onError(Throwable e);


    }

    @Override
    public void getStoresByStoreGroup(Context activity, String groupCode, final ResultCallback callback) {
        int i = 2 % 2;
        int i2 = nextIndex + 45;
        // The modulo keeps recentIndex in 0..127; for nextIndex = 10, i2 = 55 and recentIndex =
        // 55.
        recentIndex = i2 % 128;
        if (i2 % 2 != 0) {
            initServiceManagers((Activity) activity);
            isConnected(activity);
            ((Object) null).hashCode();
            throw null;
        }
        initServiceManagers((Activity) activity);
        if (isConnected(activity)) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("authentication", "anonymous");
            queryMap.put("merchantId", getMerchantId());
            queryMap.put("storeGroupCode", groupCode);
            if (clientSecret == null) {
                queryMap.put("client_id", clientId);
            }
            rxApiProcessor(serviceManager.getStoresByStoreGroup(buildBasicAuth(), queryMap), new ErrorCallback() {
                @Override
                public void onResponse(isNaN apiResponse) {
                    try {
                        // A null response invokes neither callback method, so the caller is never
                        // notified.
                        if (apiResponse != null) {
                            try {
                                String respone = apiResponse.MediaBrowserCompatCustomActionResultReceiver();
                                List clientEndPointList = new ArrayList<>();
                                JSONObject reponseJson = new JSONObject(respone);
                                JSONArray jsonArray = reponseJson.optJSONArray("locations");
                                // A missing or empty "locations" array still succeeds, with an
                                // empty list.
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        clientEndPointList.add(StoreLocation.fromJson(jsonArray.getJSONObject(i)));
                                    }
                                    callback.onSuccess(clientEndPointList);
                                } else {
                                    callback.onSuccess(clientEndPointList);
                                }
                            } catch (JSONException | IOException e) {
                                String substring = e.getMessage();
                                callback.onError(new ApiError(substring, null));

                            }
                        }
                    } catch (Throwable th) {
                        // onSuccess declares checked reflection exceptions. They are rethrown as
                        // they are, without wrapping.
                        throw rethrowUnchecked(th);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        if (e instanceof getLocalVisibleRect) {
                            getLocalVisibleRect httpException = (getLocalVisibleRect) e;
                            // With no response or no error body, no callback runs.
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).invokeSuspend() != null) {
                                try {
                                    String response = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).invokeSuspend()).MediaBrowserCompatCustomActionResultReceiver();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String errorMessage = jsonObject.optString("errorMessage");
                                    // Falls back to the exception message when the body has no
                                    // errorMessage. The raw JSON is still passed along.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = httpException.getMessage();
                                    }
                                    callback.onError(new ApiError(errorMessage, jsonObject.toString()));
                                } catch (JSONException | IOException e2) {
                                    callback.onError(new ApiError(e2.getMessage(), null));
                                }
                            }
                        } else {
                            callback.onError(new ApiError(e.getMessage(), null));
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                // The generic cast is erased and never checked, so a checked exception escapes
                // unchanged from a method that cannot declare it.
                private <T extends Throwable> RuntimeException rethrowUnchecked(java.lang.Throwable exc) throws T {
                    throw (T) exc;
                }
            });
        } else {
            // Offline, the request is not sent and the caller gets NoConnectionError with the
            // toast text.
            callback.onError(new NoConnectionError(notConnectedToastMsg(activity)));
            int i3 = nextIndex + 37;
            recentIndex = i3 % 128;
            int i4 = i3 % 2;
        }
    }

    /**
     * Stores the current token against the identity matching username and card number. It inserts
     * a new row or updates the existing one. The store is closed on every path before
     * updateTokenInfo runs.
     */
    private void updateIdentity(Context context, Boolean registered) {
        try {
            int i = 2 % 2;
            IdentityStore ct = new IdentityStore(context);
            try {
                Identity target = ct.findIdentity(getUsername(), getCardNumber());
                // A new identity takes its username and card number from tokenInfo, not from the
                // getters used in the lookup.
                if (target == null) {
                    String username = tokenInfo.getUsername();
                    String cardNumber = tokenInfo.getCardNumber();
                    boolean regValue;
                    if (registered != null) {
                        regValue = registered;
                    } else {
                        int i2 = recentIndex + 101;
                        nextIndex = i2 % 128;
                        regValue = i2 % 2 == 0;
                    }
                    ct.insertIdentity(username, cardNumber, regValue, tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), expirationTime);
                } else {
                    int i3 = nextIndex;
                    int i4 = i3 + 87;
                    recentIndex = i4 % 128;
                    int i5 = i4 % 2;
                    // A null registered leaves the stored isRegistered value as it was.
                    if (registered != null) {
                        i3 += 23;
                        recentIndex = i3 % 128;
                        if (i3 % 2 != 0) {
                            target.isRegistered = registered.booleanValue();
                            int i6 = 67 / 0;
                        } else {
                            target.isRegistered = registered.booleanValue();
                        }
                    }
                    // All token fields are overwritten from the current in-memory values.
                    target.username = getUsername();
                    target.cardNum = getCardNumber();
                    target.accessToken = getAccessToken();
                    target.refreshToken = getRefreshToken();
                    target.expirationTime = expirationTime;
                    ct.updateIdentity(target);
                }
            } catch (Throwable e) {
                // Close before rethrowing, so a failed lookup or write does not leave the store
                // open.
                ct.close();
                throw e;
            }
            ct.close();
            updateTokenInfo();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Marks the identity with the current card number as default. The first argument is passed as
     * null.
     */
    public void updateDefaultIdentity(Context context) {
        int i = 2 % 2;
        IdentityStore ct = new IdentityStore(context);
        ct.setDefaultIdentity(null, getCardNumber());
        ct.close();
        int i2 = nextIndex + 107;
        recentIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    @Override
    public void getUserInformation(Context context, final ResultCallback callback) {
        int i = 2 % 2;
        int i2 = nextIndex + 77;
        recentIndex = i2 % 128;
        if (i2 % 2 != 0) {
            TokenInfo tokenInfo = getTokenInfo();
            int i7 = 52 / 0;
            if (tokenInfo == null) {
                getUserInformation(context, getTokenIfNull(context).username, callback);
                return;
            }
        } else if (getTokenInfo() == null) {
            getUserInformation(context, getTokenIfNull(context).username, callback);
            return;
        }
        int i3 = nextIndex + 43;
        recentIndex = i3 % 128;
        int i4 = i3 % 2;
        getUserInformation(context, getTokenInfo().username, callback);
        int i5 = nextIndex + 21;
        recentIndex = i5 % 128;
        int i6 = i5 % 2;
    }

    @Override
    public void getUserInformation(Context context, String cardNumber, final ResultCallback callback) {
        int i = 2 % 2;
        int i2 = recentIndex + 95;
        nextIndex = i2 % 128;
        int i3 = i2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            // One-element arrays let the anonymous callback assign results, because captured
            // locals must be effectively final.
            final JSONObject[] responseJson = {null};
            final UserInfo[] userInfo = {null};
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("authentication", "oauth");
            queryMap.put("merchantId", getMerchantId());
            queryMap.put("username", cardNumber);
            queryMap.put("access_token", getAccessToken());
            if (clientSecret == null) {
                int i4 = nextIndex + 31;
                recentIndex = i4 % 128;
                if (i4 % 2 == 0) {
                    queryMap.put("client_id", clientId);
                } else {
                    queryMap.put("client_id", clientId);
                    ((Object) null).hashCode();
                    throw null;
                }
            }
            rxApiProcessor(serviceManager.getUserInformation(buildBasicAuth(), queryMap), new ErrorCallback() {
                @Override
                public void onResponse(isNaN apiResponse) {
                    try {
                        if (apiResponse != null) {
                            try {
                                String response = apiResponse.MediaBrowserCompatCustomActionResultReceiver();
                                responseJson[0] = new JSONObject(response);
                                userInfo[0] = UserInfoParser.parse(responseJson[0]);
                                callback.onSuccess(userInfo[0]);

                            } catch (Exception e) {
                                callback.onError(new ApiError(e.getMessage(), null));
                            }
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        if (e instanceof getLocalVisibleRect) {
                            try {
                                getLocalVisibleRect httpException = (getLocalVisibleRect) e;
                                // With no response or no error body, no callback runs.
                                if (httpException.response() != null && Objects.requireNonNull(httpException.response()).invokeSuspend() != null) {
                                    try {
                                        String response = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).invokeSuspend()).MediaBrowserCompatCustomActionResultReceiver();
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                            // Expired token: refresh it and repeat the request.
                                            refreshTokenAndRetry(context, getCardNumber(), callback, Endpoint.USER_INFO, null);
                                        } else {
                                            // Other server errors report the exception message,
                                            // not the response body.
                                            callback.onError(new ApiError(e.getMessage(), null));
                                            return;
                                        }
                                    } catch (JSONException | IOException e2) {
                                        callback.onError(new ApiError(e2.getMessage(), null));
                                        return;
                                    }
                                }
                            } catch (Exception e2) {
                                callback.onError(new ApiError(e2.getMessage(), null));
                            }
                        } else if (e instanceof getMinimumQuantity) {
                            try {
                                refreshTokenAndRetry(context, getCardNumber(), callback, Endpoint.USER_INFO, null);
                            } catch (Exception e2) {
                                callback.onError(new ApiError(e2.getMessage(), null));
                            }
                        } else if (e instanceof IOException) {
                            try {
                                callback.onError(new ApiError(e.getMessage(), null));
                            } catch (Exception e2) {
                                callback.onError(new ApiError(e2.getMessage(), null));
                            }
                        } else if (e instanceof getImageFileName) {
                            callback.onError(new ApiError(e.getMessage(), null));
                        } else {
                            callback.onError(new ApiError(e.getMessage(), null));
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                private <T extends Throwable> RuntimeException rethrowUnchecked(java.lang.Throwable exc) throws T {
                    throw (T) exc;
                }
            });
        } else {
            callback.onError(new NoConnectionError(notConnectedToastMsg(context)));
        }
        int i3b = recentIndex + 21;
        nextIndex = i3b % 128;
        int i4 = i3b % 2;
    }

    /**
     * The header value is "Basic " followed by the UTF-8 bytes of "clientId:clientSecret" passed
     * through copydefault.create. For example, id "a" and secret "b" encode "a:b". A null or empty
     * secret returns an empty map, so no header is sent.
     */
    private Map<String, String> buildBasicAuth() {
        int i = 2 % 2;
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(clientSecret)) {
            String id = clientId + ":" + clientSecret;
            result.put("Authorization", "Basic " + new String(copydefault.create(id.getBytes(StandardCharsets.UTF_8)),
                    StandardCharsets.UTF_8));
            int i2 = nextIndex + 25;
            recentIndex = i2 % 128;
            int i3 = i2 % 2;
        }
        int i4 = recentIndex + 27;
        nextIndex = i4 % 128;
        int i5 = i4 % 2;
        return result;
    }

    /**
     * Always returns an empty map.
     */
    private Map<String, String> buildBasicAuthForPeri() {
        int i = 2 % 2;
        HashMap<String, String> hashMap = new HashMap<>();
        int i2 = recentIndex + 91;
        nextIndex = i2 % 128;
        int i3 = i2 % 2;
        return hashMap;
    }
    }
