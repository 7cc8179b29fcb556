package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.jalvivio.client.android.api.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import common.ApiService;
import common.ClientException;
import common.ConnectionError;
import common.ErrorResult;
import common.GoogleSupportManager;
import common.OrderRef;
import common.OrderRefParser;
import common.SavedCard;
import common.SavedCardStore;
import common.ServerException;
import common.ServiceManager;
import common.TokenInfo;
import o.getLocalVisibleRect;
import o.getSystemService;
import o.isNaN;
import o.mirror;
import o.rethrowAsSocketException;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener implements ApiService, Parcelable {

    private static byte branchKey;
    static int branchCounter;
    static int branchState;
    private static int branchSeed;

    public Date expirationTime;

    @getSystemService
    public GoogleSupportManager googleSupportManager;
    @getSystemService
    public ServiceManager serviceManager;

    /**
     * Coordinates default to 0.0 and are written to the parcel as they are.
     */
    private double mLatitude    = 0.0d;
    private double mLongitude   = 0.0d;
    /**
     * checkInCode and expireTime start as empty strings, not null, so a freshly built instance
     * writes them as empty text.
     */
    private String checkInCode  = "";
    private String expireTime   = "";

    public final String merchantId;
    public final String url;
    public final String version;
    public final String clientId;
    public final String clientSecret;
    public final String cardTemplateCode;
    public final String scope;

    public TokenInfo tokenInfo;
    public TokenInfo regTokenInfo;

    /**
     * Returns null for null input and for input that is empty after trimming; otherwise returns
     * the trimmed text. For example, "  ab " gives "ab" and "   " gives null.
     */
    public static String trimOrNull(String str) {
        int i = 2 % 2;
        int i1 = branchCounter + 93;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        if (str != null) {
            str = str.trim();
            if (str.length() == 0) {
                int i3 = branchState + 101;
                branchCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    int i4 = 20 / 0;
                }
                str = null;
            }
        }
        int i3 = branchCounter + 107;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = 2 % 2;
        int i2 = branchState + 95;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
        // Fields are written in a fixed order: two doubles, nine strings, then the two TokenInfo
        // parcelables. Whatever reads this parcel must read them back in exactly this order and
        // with the same types, or every later value shifts.
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeString(this.checkInCode);
        dest.writeString(this.expireTime);
        dest.writeString(this.merchantId);
        dest.writeString(this.url);
        dest.writeString(this.version);
        dest.writeString(this.clientId);
        dest.writeString(this.clientSecret);
        dest.writeString(this.cardTemplateCode);
        dest.writeString(this.scope);
        dest.writeParcelable(this.tokenInfo, flags);
        dest.writeParcelable(this.regTokenInfo, flags);
        int i4 = branchState + 79;
        branchCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }

    public String getMerchantId() {
        int i = 2 % 2;
        int i1 = branchState + 103;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return this.merchantId;
    }

    public String getUrl() {
        int i = 2 % 2;
        int i1 = branchState + 31;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return this.url;
    }

    public String getVersion() {
        int i = 2 % 2;
        int counter = branchCounter;
        int i1 = counter + 109;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        String str = this.version;
        int i3 = counter + 55;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        return str;
    }

    public String getClientId() {
        int i = 2 % 2;
        int counter = branchCounter;
        int i1 = counter + 75;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        String str = this.clientId;
        int i3 = counter + 31;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 35 / 0;
        }
        return str;
    }

    public String getClientSecret() {
        int i = 2 % 2;
        int i1 = branchCounter + 91;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        String str = this.clientSecret;
        if (i2 == 0) {
            int i3 = 12 / 0;
        }
        return str;
    }

    public String getScope() {
        int i = 2 % 2;
        int i1 = branchState + 17;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        String str = this.scope;
        if (i2 != 0) {
            int i3 = 14 / 0;
        }
        return str;
    }

    public String getUsername() {
        int i = 2 % 2;
        int i1 = branchState;
        int i2 = i1 + 21;
        int i3 = i2 % 128;
        branchCounter = i3;
        int i4 = i2 % 2;
        // Returns null when there is no active token.
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            i1 += 109;
            branchCounter = i1 % 128;
            int i5 = i1 % 2;
            return tokenInfo.username();
        }
        i3 += 73;
        branchState = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public boolean isSignedIn() {
        int i = 2 % 2;
        boolean z;
        if (getAccessToken() != null) {
            int i1 = branchState;
            int i2 = i1 + 3;
            branchCounter = i2 % 128;
            int i3 = i2 % 2;
            int i4 = i1 + 17;
            branchCounter = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 4 % 5;
            }
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public String getCardNumber() {
        int i = 2 % 2;
        int i1 = branchState;
        int i2 = i1 + 67;
        branchCounter = i2 % 128;
        // Returns null when there is no active token. Otherwise returns the active token's card
        // number, which updateGuestPBM stores.
        TokenInfo tokenInfo = this.tokenInfo;
        if (i2 % 2 != 0) {
            int i3 = 32 / 0;
            if (tokenInfo == null) {
                return null;
            }
        } else if (tokenInfo == null) {
            return null;
        }
        i1 += 101;
        branchCounter = i1 % 128;
        int i3 = i1 % 2;
        return tokenInfo.cardNumber();
    }

    @Override
    public void updateTokenInfo() {
        int i = 2 % 2;
        int counter = branchCounter;
        int i1 = counter + 77;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        TokenInfo tokenInfo = this.regTokenInfo;
        if (tokenInfo != null) {
            counter += 85;
            branchState = counter % 128;
            int i2 = counter % 2;
            this.tokenInfo = tokenInfo;
            if (i2 == 0) {
                throw null;
            }
        }
        int i2 = branchState + 113;
        branchCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    public String getAccessToken() {
        int i = 2 % 2;
        // Returns null when there is no active token. isSignedIn depends on this value.
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            int i1 = branchCounter + 101;
            branchState = i1 % 128;
            int i2 = i1 % 2;
            String accessToken = tokenInfo.accessToken();
            int i3 = branchState + 21;
            branchCounter = i3 % 128;
            if (i3 % 2 != 0) {
                int i4 = 11 / 0;
            }
            return accessToken;
        }
        return null;
    }

    public String getRefreshToken() {
        int i = 2 % 2;
        int i1 = branchCounter + 97;
        int i2 = i1 % 128;
        branchState = i2;
        int i3 = i1 % 2;
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            i2 += 23;
            branchCounter = i2 % 128;
            int i4 = i2 % 2;
            return tokenInfo.refreshToken();
        }
        return null;
    }

    /**
     * The value comes from the active TokenInfo. Tokens rebuilt by getTokenIfNull do not set it,
     * so their expiry comes only from expirationTime.
     */
    public Long getExpiresIn() {
        int i = 2 % 2;
        int i1 = branchState + 81;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            Long expiresIn = tokenInfo.expiresIn();
            int i3 = branchCounter + 43;
            branchState = i3 % 128;
            int i4 = i3 % 2;
            return expiresIn;
        }
        return null;
    }

    @Override
    public String getLastRegCardnumber() {
        int i = 2 % 2;
        int counter = branchCounter;
        int i1 = counter + 65;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        TokenInfo tokenInfo = this.regTokenInfo;
        if (tokenInfo != null) {
            counter += 9;
            branchState = counter % 128;
            int i3 = counter % 2;
            String cardNumber = tokenInfo.cardNumber();
            int i4 = branchCounter + 7;
            branchState = i4 % 128;
            int i5 = i4 % 2;
            return cardNumber;
        }
        return null;
    }

    /**
     * Stores the active card number with the given flag. If save throws, close is not reached.
     */
    private void updateGuestPBM(Context context, boolean z) {
        int i = 2 % 2;
        SavedCardStore savedCardStore = new SavedCardStore(context);
        savedCardStore.save(getCardNumber(), z);
        savedCardStore.close();
        int i1 = branchState + 121;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public SavedCard getTokenIfNull(Context context) {
        int i = 2 % 2;
        int i1 = branchState + 1;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            hasSavedCard(context);
            throw null;
        }

        if (hasSavedCard(context)) {
            SavedCardStore savedCardStore = new SavedCardStore(context);
            SavedCard load = savedCardStore.load();
            // The rebuilt TokenInfo gets only the access token, card number, refresh token and
            // username. Expiry is kept in expirationTime, not in the TokenInfo.
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setAccessToken(load.accessToken);
            tokenInfo.setCardNumber(load.cardNum);
            tokenInfo.setRefreshToken(load.refreshToken);
            tokenInfo.setUsername(load.username);
            this.expirationTime = load.expirationTime;
            this.tokenInfo = tokenInfo;
            savedCardStore.close();
            int i2 = branchState + 81;
            branchCounter = i2 % 128;
            int i3 = i2 % 2;
        }
        int i2 = branchState + 27;
        branchCounter = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 23 / 0;
        }
        return null;
    }

    @Override
    public void getStoresByCodeNumber(Context context, String codeNumber, ResultCallback callback) {
        int i = 2 % 2;
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException before the connectivity check.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            hashtable.put("storeIdentity.code", codeNumber);
            // client_id goes into the query only when there is no client secret. When a secret is
            // set, the request carries only what buildBasicAuth() supplies.
            if (this.clientSecret == null) {
                int i1 = branchCounter + 5;
                branchState = i1 % 128;
                int i2 = i1 % 2;
                hashtable.put("client_id", this.clientId);
                int i3 = branchState + 27;
                branchCounter = i3 % 128;
                int i4 = i3 % 2;
            }
            getStores(context, callback, hashtable, false);
            int i1 = branchState + 117;
            branchCounter = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        callback.onError(new ConnectionError(notConnectedToastMsg(context)));
    }

    @Override
    public void getStoresByCodeNumber(Context context, String number, String str, String str2, ResultCallback callback) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            hashtable.put("storeIdentity.code", number);
            if (this.clientSecret == null) {
                int i1 = branchCounter + 3;
                branchState = i1 % 128;
                if (i1 % 2 == 0) {
                    hashtable.put("client_id", this.clientId);
                    int i2 = 5 / 0;
                } else {
                    hashtable.put("client_id", this.clientId);
                }
            }
            // The check-in code and time are stored before the request. Passing true makes the
            // success handler run handleCheckIn on the parsed result.
            setCheckInCodeAndTime(str, str2);
            getStores(context, callback, hashtable, true);
            return;
        }
        callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        int i1 = branchCounter + 59;
        branchState = i1 % 128;
        int i2 = i1 % 2;
    }

    @Override
    public void getStoresByStoreExternalNumber(Context context, String number, ResultCallback callback) {
        int i = 2 % 2;
        int i1 = branchCounter + 89;
        branchState = i1 % 128;
        if (i1 % 2 == 0) {
            initServiceManagers((Activity) context);
            isConnected(context);
            throw null;
        }
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            // A null number throws NullPointerException here, after the connectivity check has
            // passed.
            hashtable.put("storeIdentity.externalStoreNumber", number.toString());
            if (this.clientSecret == null) {
                hashtable.put("client_id", this.clientId);
            }
            getStores(context, callback, hashtable, false);
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
        int i2 = branchCounter + 63;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 29 / 0;
        }
    }

    /**
     * Shared store lookup. On success, callback.onSuccess receives an OrderRef. Every failure
     * reaches callback.onError as an ErrorResult.
     */
    private void getStores(Context context, ResultCallback callback, Map<String, String> map, boolean z) {
        int i = 2 % 2;
        rxApiProcessor(this.serviceManager.storesRequest(buildBasicAuth(), map), new ResponseCallback() {

            @Override
            public void onSuccess(isNaN body) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                // A null body produces no callback at all.
                if (body != null) {
                    try {
                        JSONObject object = new JSONObject(body.MediaBrowserCompatCustomActionResultReceiver());
                        new OrderRef();
                        OrderRef parse = OrderRefParser.parse(object);
                        // handleCheckIn runs before callback.onSuccess, so if it throws, the
                        // caller is not notified of success.
                        if (z) {
                            ApiListener.this.handleCheckIn(parse, context);
                        }
                        callback.onSuccess(parse);
                    } catch (JSONException | IOException e) {
                        ResultCallback resultCallback = callback;
                        String message = e.getMessage();
                        // On a parse failure, the detail is the raw body's toString(), not parsed
                        // JSON.
                        resultCallback.onError(new ErrorResult(message, body.toString()));
                    }
                }
            }

            @Override
            public void onFailure(Throwable th) {
                JSONObject errorBodyJsonObject = null;
                // The error body is parsed only when the throwable is a getLocalVisibleRect whose
                // response and error body are both non-null. In every other case
                // errorBodyJsonObject stays null.
                if (th instanceof getLocalVisibleRect && ((getLocalVisibleRect) th).response() != null && Objects.requireNonNull(((getLocalVisibleRect) th).response()).invokeSuspend() != null) {
                    try {
                        String string = Objects.requireNonNull(Objects.requireNonNull(((getLocalVisibleRect) th).response()).invokeSuspend()).MediaBrowserCompatCustomActionResultReceiver();
                        errorBodyJsonObject = new JSONObject(string);
                    } catch (JSONException | IOException e) {
                        callback.onError(new ErrorResult(e.getMessage(), null));
                    }
                }

                // ClientException, ServerException and all other throwables produce the same
                // ErrorResult shape: the throwable's message plus the parsed error body text, or
                // null when there is none.
                if (th instanceof ClientException) {
                    ResultCallback resultCallback = callback;
                    String message = th.getMessage();
                    String jSONObject3 = errorBodyJsonObject != null ?
                            errorBodyJsonObject.toString() :
                            null;
                    resultCallback.onError(new ErrorResult(message, jSONObject3));
                } else if (th instanceof ServerException) {
                    ResultCallback resultCallback2 = callback;
                    String message2 = th.getMessage();
                    String jSONObject4 =
                            errorBodyJsonObject != null ? errorBodyJsonObject.toString() :
                                    null;
                    resultCallback2.onError(new ErrorResult(message2, jSONObject4));
                } else {
                    ResultCallback resultCallback3 = callback;
                    String message3 = th.getMessage();
                    String jSONObject5 =
                            errorBodyJsonObject != null ? errorBodyJsonObject.toString() :
                                    null;
                    resultCallback3.onError(new ErrorResult(message3, jSONObject5));
                }
            }
        });
        int i1 = branchState + 19;
        branchCounter = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 12 / 0;
        }
    }

    @Override
    public void getCitySearch(Context context, String input, ResultCallback callback) {
        int i = 2 % 2;
        int i1 = branchState + 115;
        branchCounter = i1 % 128;
        int i2 = i1 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            // The address is sent as typed, and sensor is always "true".
            hashtable.put("address", input);
            hashtable.put("sensor", String.valueOf(true));

            boolean toLimitCountry = context.getResources().getBoolean(R.bool
                    .to_search_within_country);
            String parameterCountry = context.getResources().getString(R.string
                    .city_search_country);

            // The country filter is applied only when the boolean resource enables it and the
            // country string resource is non-empty.
            if (toLimitCountry && !TextUtils.isEmpty(parameterCountry)) {
                hashtable.put("components", parameterCountry);
                int i3 = branchCounter + 95;
                branchState = i3 % 128;
                int i4 = i3 % 2;
            }

            rxApiProcessor(this.googleSupportManager.search(hashtable), new ResponseCallback() {

                @Override
                public void onSuccess(isNaN body) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.MediaBrowserCompatCustomActionResultReceiver());
                            // The response is passed on as a re-serialized JSON string, not as the
                            // JSONObject.
                            callback.onSuccess(jsonObject.toString());
                        } catch (JSONException | IOException e) {
                            ResultCallback resultCallback = callback;
                            String message = e.getMessage();
                            String jSONObject = e.toString();
                            resultCallback.onError(new ErrorResult(message, jSONObject));
                        }
                    } else {
                        // A null body and a null throwable both report the same "result is empty"
                        // message with null detail.
                        callback.onError(new ErrorResult("result is empty", null));
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    if (th != null) {
                        ResultCallback resultCallback = callback;
                        String message = th.getMessage();
                        String textError = th.toString();
                        resultCallback.onError(new ErrorResult(message, textError));
                    } else {
                        callback.onError(new ErrorResult("result is empty",
                                null));
                    }
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Wraps the JSON text as a request body tagged with the application/json media type. The text
     * is passed through as given.
     */
    public mirror convertReqBody(String json) {
        int i = 2 % 2;
        int i1 = branchCounter + 27;
        branchState = i1 % 128;
        int i2 = i1 % 2;
        mirror requestBody = mirror.invoke(rethrowAsSocketException.invoke("application/json"), json);
        int i3 = branchCounter + 1;
        branchState = i3 % 128;
        int i4 = i3 % 2;
        return requestBody;
    }

    /**
     * Results come back through this interface. onSuccess receives an OrderRef from the store
     * lookups and a String from the city search. onError receives an ErrorResult, or a
     * ConnectionError when there is no connection.
     */
    public interface ResultCallback {
        <T> void onSuccess(T var) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        <T> void onError(T var);
    }

    /**
     * Bridges a raw response to rxApiProcessor. onSuccess gets the body, which may be null.
     * onFailure gets the throwable from the request.
     */
    public interface ResponseCallback {
        void onSuccess(isNaN body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable th);
    }
}
