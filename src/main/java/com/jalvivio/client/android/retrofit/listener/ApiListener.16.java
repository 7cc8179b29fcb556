package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.jalvivio.client.android.api.AltriaGetContent;
import com.jalvivio.client.android.api.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import core.AltriaApi;
import core.ApiCancelledException;
import core.ApiClient;
import core.ApiConfigParser;
import core.ApiCredentials;
import core.ApiErrorBody;
import core.ApiFailure;
import core.ApiNetworkException;
import core.ApiResponse;
import core.ApiResponseException;
import core.ApplicationComponent;
import core.CardStore;
import core.ConnectionFailure;
import core.ContentParser;
import core.DecodeState;
import core.GoogleSupportManager;
import core.Injected;
import core.JsonFields;
import core.ReflectionCache;
import core.ServiceManager;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener implements ApiClient, Parcelable {

    static int opStep;
    static int opIndex;
    private static final int decodeMask;
    private static int guardStep;
    private static int syncIndex;
    private static int guardIndex;
    private static int syncStep;
    private static byte decodeFlag;
    private static final byte[] encodedBytes = {};
    @Injected
    public AltriaApi altriaInterface;
    @Injected
    public ServiceManager serviceManager;
    @Injected
    public GoogleSupportManager googleSupportManager;

    public final String clientId;
    public final String clientSecret;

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
        <T> void onFailure(T result);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    public interface ResponseHandler {
        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onError(Throwable error);
    }

    public static String getAPIVersionNumber(Context context) {
        String s = "";
        try {
            int i = opIndex + 49;
            opStep = i % 128;
            if (i % 2 == 0) {
                s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } else {
                s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return s.substring(0, s.lastIndexOf("."));
        } catch (PackageManager.NameNotFoundException e2) {
            e2.getMessage();
            int i2 = opStep + 109;
            opIndex = i2 % 128;
            int i3 = i2 % 2;
            return s;
        }
    }

    public void initServiceManagers(Activity activity) {
        int index = opIndex;
        int i1 = index + 81;
        opStep = i1 % 128;
        if (i1 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (serviceManager != null) {
            index += 77;
            opStep = index % 128;
            if (index % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (googleSupportManager != null) {
                return;
            }
        }
        ((ApplicationComponent) activity.getApplication()).getComponent(activity.getApplicationContext()).inject(this);
        if (hasSavedCard(activity)) {
            refreshToken(activity, new CardStore(activity).getCardInfo().cardNum, new ResultCallback() {
                @Override
                public <T> void onSuccess(T t) {
                }

                @Override
                public <T> void onFailure(T t) {
                }
            }, Endpoint.DEFAULT, null);
        }
    }

    @Override
    public void GettingContentApis(Context context, ApiCredentials apiCredentials, ResultCallback resultCallback) {
        int i1 = opIndex + 101;
        opStep = i1 % 128;
        if (i1 % 2 == 0) {
            isConnected(context);
            throw null;
        }
        if (isConnected(context)) {
            Map hashMap = new HashMap();
            hashMap.put("loyaltyid", "" + getCardNumber());
            StringBuilder sb = new StringBuilder("");
            String string = context.getResources().getString(R.string.accountnumber);
            if (string.startsWith("%)&")) {
                int i2 = opStep + 63;
                opIndex = i2 % 128;
                int i3 = i2 % 2;
                String substring = string.substring(3);
                Object[] decoded = new Object[1];
                decodeString(substring, decoded);
                string = ((String) decoded[0]).intern();
                int i = opStep + 117;
                opIndex = i % 128;
            }
            sb.append(string);
            hashMap.put("accountnumber", sb.toString());
            hashMap.put("channeltype", "");
            hashMap.put("responsetype", "JSON");
            hashMap.put("showcontentas", "{}");
            Map hashMap2 = new HashMap();
            hashMap2.put("Content-Type", "application/json");
            hashMap2.put("Authorization", "Bearer " + apiCredentials.getToken());
            hashMap2.put("Ocp-Apim-Subscription-Key", "" + apiCredentials.getSubscriptionKey());
            ResponseHandler handler = new ResponseHandler() {
                private static int errorStep = 1;
                private static int stateIndex = 0;
                private static final int keyMask = 15;
                private static char[] decodeTable = {};
                private static long decodeKey = -5223209505207664251L;
                private static final byte[] keyBytes = {};
                private static int stateStep = 1;
                private static int errorIndex = 0;

                // Decodes length characters of decodeTable from offset on; each step runs through
                // helper methods that are looked up reflectively.
                private static void decodeLetters(int offset, char key, int length, Object[] out) throws Throwable {
                    int t = 2 % 2;
                    DecodeState state = new DecodeState();
                    long[] longs = new long[length];
                    state.index = 0;
                    while (state.index < length) {
                        int pos = state.index;
                        char c = decodeTable[offset + pos];
                        long charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.lookup(-1316234808);
                            if (method == null) {
                                int first = TextUtils.getOffsetAfter("", 0) + 469;
                                char second = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int third = Color.rgb(0, 0, 0) + 16777232;
                                byte b = (byte) 0;
                                byte b1 = (byte) (b - 1);
                                method = ReflectionCache.resolve(first, second, third, 741059772, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{int.class});
                            }
                            charValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        long mixed;
                        try {
                            Object[] args = {charValue, (long) pos, decodeKey, (int) key};
                            Object method = ReflectionCache.lookup(-477371877);
                            if (method == null) {
                                int first = Color.red(0) + 300;
                                char second = (char) KeyEvent.keyCodeFromString("");
                                int third = 17 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                byte b = (byte) (keyMask >>> 2);
                                byte b1 = (byte) (b - 4);
                                method = ReflectionCache.resolve(first, second, third, 2116786031, false,
                                        decodeName(b, b1, (byte) (b1 + 1)),
                                        new Class[]{long.class, long.class, long.class, int.class});
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        longs[pos] = mixed;
                        // Advances state.index
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.lookup(-1961812712);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int first = 854 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                char second = (char) (View.MeasureSpec.getMode(0) + 50909);
                                int third = ExpandableListView.getPackedPositionType(0L) + 16;
                                byte b = (byte) (keyMask & 0x15);
                                byte b1 = (byte) -1;
                                method = ReflectionCache.resolve(first, second, third, 380725356, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int step = stateStep + 17;
                        stateIndex = step % 128;
                        int i = step % 2;
                    }
                    char[] chars = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        chars[state.index] = (char) (int) longs[state.index];
                        // Advances state.index
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.lookup(-1961812712);
                            if (method == null) {
                                int first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 853;
                                char second = (char) (50908 - ExpandableListView.getPackedPositionChild(0L));
                                int third = View.MeasureSpec.getMode(0) + 16;
                                byte b = (byte) (keyMask & 0x15);
                                byte b1 = (byte) -1;
                                method = ReflectionCache.resolve(first, second, third, 380725356, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int i2 = stateIndex + 105;
                        stateStep = i2 % 128;
                    }
                    out[0] = new String(chars);
                }

                private static String decodeName(int start, short position, int count) {
                    byte[] source = keyBytes;
                    int index = position + 4;
                    int value = start + 97;
                    int length = 1 - count * 4;
                    byte[] result = new byte[length];
                    int written = 0;
                    if (source == null) {
                        value += index;
                    }
                    while (true) {
                        index++;
                        result[written] = (byte) value;
                        if (++written == length) {
                            return new String(result, 0);
                        }
                        value += source[index];
                    }
                }

                @Override
                public void onResponse(ApiResponse response) {
                    try {
                        try {
                            AltriaGetContent parse =
                                    ContentParser.parse(new JSONObject(Objects.requireNonNull(Objects.requireNonNull(response).getBody())));
                            resultCallback.onSuccess(parse);
                        } catch (JSONException | IOException e) {
                            resultCallback.onFailure(new ApiFailure(e.getMessage(), null));
                        }
                        int i = errorStep + 101;
                        errorIndex = i % 128;
                        if (i % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @Override
                public void onError(Throwable th) {
                    try {
                        if (th instanceof ApiResponseException) {
                            int i = errorIndex + 89;
                            errorStep = i % 128;
                            ApiResponseException exception;
                            if (i % 2 == 0) {
                                exception = (ApiResponseException) th;
                                ApiErrorBody errorBody = exception.response();
                                int i1 = 73 / 0;
                                if (errorBody == null) {
                                    return;
                                }
                            } else {
                                exception = (ApiResponseException) th;
                                if (exception.response() == null) {
                                    return;
                                }
                            }
                            int i2 = errorStep + 67;
                            errorIndex = i2 % 128;
                            if (Objects.requireNonNull(exception.response()).getResponse() != null) {
                                try {
                                    JSONObject jSONObject = new JSONObject(
                                            Objects.requireNonNull(Objects.requireNonNull(exception.response()).getResponse()).getBody());
                                    if (TextUtils.isEmpty(JsonFields.getString(jSONObject, "statusCode"))) {
                                        return;
                                    }
                                    String string = JsonFields.getString(jSONObject, "statusCode");
                                    Object[] decoded = new Object[1];
                                    decodeLetters(Color.blue(0),
                                            (char) (10400 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                            7 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            decoded);
                                    String string2 = JsonFields.getString(jSONObject, ((String) decoded[0]).intern());
                                    String str2 = string + ": " + string2;
                                    String str3 = jSONObject.toString();
                                    resultCallback.onFailure(new ApiFailure(str2, str3));
                                } catch (JSONException | IOException e) {
                                    resultCallback.onFailure(new ApiFailure(e.getMessage(), null));
                                    return;
                                }
                                int i3 = errorStep + 17;
                                errorIndex = i3 % 128;
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            rxApiProcessor(altriaInterface.fetchContent(hashMap2, hashMap), handler);
        }
    }

    @Override
    public void getAltriaToken(final Context context, final ResultCallback resultCallback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            JSONObject[] responseJson = {null};
            if (getCardNumber() == null || getAccessToken() == null) {
                resultCallback.onFailure(new ApiFailure("Printed card number is empty", null));
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("authentication", "oauth");
            hashMap.put("merchantId", getMerchantId());
            hashMap.put("printedCardNumber", getCardNumber());
            hashMap.put("access_token", getAccessToken());
            if (!TextUtils.isEmpty(this.clientId)) {
                int i = opStep + 61;
                opIndex = i % 128;
                hashMap.put("client_id", this.clientId);
            }
            if (!TextUtils.isEmpty(this.clientSecret)) {
                hashMap.put("client_secret", this.clientSecret);
                int i = opIndex + 71;
                opStep = i % 128;
            }
            rxApiProcessor(serviceManager.requestToken(buildBasicAuth(), hashMap), new ResponseHandler() {
                @Override
                public void onResponse(ApiResponse apiResponse) {
                    try {
                        responseJson[0] = new JSONObject(apiResponse.getBody());
                        resultCallback.onSuccess(ApiConfigParser.parse(responseJson[0]));
                    } catch (Exception e) {
                        resultCallback.onFailure(new ApiFailure(e.getMessage(), null));
                    }
                }

                @Override
                public void onError(Throwable th) {
                    if (th instanceof ApiCancelledException) {
                        refreshTokenAndRetry(ApiListener.this, context, getCardNumber(), resultCallback, Endpoint.ALTRIA_TOKEN, null);
                    } else if (th instanceof ApiResponseException) {
                        if (((ApiResponseException) th).response() == null) {
                            return;
                        }
                        if (((ApiResponseException) th).response().getResponse() == null) {
                            return;
                        }
                        try {
                            JSONObject jSONObject = new JSONObject(
                                    ((ApiResponseException) th).response().getResponse().getBody());
                            if (jSONObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshTokenAndRetry(ApiListener.this, context, getCardNumber(), resultCallback, Endpoint.ALTRIA_TOKEN, null);
                            } else {
                                resultCallback.onFailure(new ApiFailure(JsonFields.getString(jSONObject, "errorMessage"), jSONObject.toString()));
                            }
                        } catch (JSONException | IOException e) {
                            resultCallback.onFailure(new ApiFailure(e.getMessage(), ((ApiResponseException) th).message()));
                        }
                    } else if (th instanceof IOException) {
                        resultCallback.onFailure(new ApiFailure(th.getMessage(), null));
                    } else if (th instanceof ApiNetworkException) {
                        resultCallback.onFailure(new ApiFailure(th.getMessage(), null));
                    } else {
                        resultCallback.onFailure(new ApiFailure(th.getMessage(), null));
                    }
                }
            });
            int i = opStep + 71;
            opIndex = i % 128;
        } else {
            resultCallback.onFailure(new ConnectionFailure(notConnectedToastMsg(context)));
        }
    }
}
