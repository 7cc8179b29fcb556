package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import internal.ApiResponse;
import internal.ApiService;
import internal.ApiError;
import internal.AuthException;
import internal.AccountListener;
import internal.AutoRechargeStatus;
import internal.Base64Utils;
import internal.CardResult;
import internal.CheckInResult;
import internal.CheckinCodeResult;
import internal.HttpException;
import internal.JsonUtils;
import internal.NetworkException;
import internal.PaymentConfig;
import internal.Question;
import internal.SavedCard;
import internal.ServiceLocation;
import internal.SsoLevel;
import internal.SsoResult;
import internal.Store;
import internal.TransactionHistory;
import o.getSystemService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary:  All the Retrofit call wrapper   Abstraction
 * Details :  It provides the Callback and the Method invoker as per the path of communication
 */
public class ApiListener implements AccountListener, Parcelable {

    static int sequence;
    static int sequenceState;
    private static int auxCounter;
    private static int auxCounterState;
    private static char[] charTable;
    private static final byte[] encodedBytes =

            {};

    public final String merchantId;
    public final String clientId;
    public final String clientSecret;
    private static byte keyByte;

    static void initCharTable() {
        charTable = new char[]
                {};
    }

    static void initKeyByte() {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 77;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            keyByte = (byte) 115;
        } else {
            keyByte = (byte) 78;

        }
    }

    private Map<String, String> buildBasicAuth(final boolean blocking) {
        int sequenceS = 2 % 2;
        final Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(clientSecret)) {
            final String concat = clientId + ":" + clientSecret;
            final byte[] encode = Base64Utils.encode(concat.getBytes(StandardCharsets.UTF_8));
            final String concat2 = "Basic".concat(" ").concat(new String(encode, 0, encode.length, StandardCharsets.UTF_8));
            map.put("Authorization", concat2);
        }
        if (blocking) {
            int sequenceS1 = sequence + 9;
            sequenceState = sequenceS1 % 128;
            if (sequenceS1 % 2 == 0) {
                map.put("x-px-block", "1");
                map.put("x-pay-block", "1");
                int i2 = 37 / 0;
            } else {
                map.put("x-px-block", "1");
                map.put("x-pay-block", "1");
            }
        }
        return map;
    }

    @Override
    public void getReferralLink(Context context, final Callback callback) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence + 103;
        sequenceState = sequenceS1 % 128;
        int i = sequenceS1 % 2;
        initServiceManagers((Activity) context);
        final JSONObject[] referralobj = {null};
        if (isConnected(context)) {
            final JSONObject requestBodyJson = new JSONObject();
            try {
                requestBodyJson.put("authentication", "oauth");
                requestBodyJson.put("merchantId", merchantId);
                if (TextUtils.isEmpty(clientSecret)) {
                    int sequenceS2 = sequenceState + 43;
                    sequence = sequenceS2 % 128;
                    int i2 = sequenceS2 % 2;
                    requestBodyJson.put("client_id", clientId);
                }
                requestBodyJson.put("access_token", getAccessToken());
                requestBodyJson.put("printedCardNumber", getCardNumber());
            } catch (JSONException ignored) {
            }
            rxApiProcessor(perimeterInterface.requestReferralLink(
                    buildBasicAuth(),
                    convertReqBody(requestBodyJson.toString())
            ), new ResponseHandler() {
                @Override
                public void onResponse(ApiResponse response) throws ClassNotFoundException,
                        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    try {
                        referralobj[0] = new JSONObject(response.bodyString());
                        if (JsonUtils.readString(referralobj[0], "result").equals("success")) {
                            callback.onSuccess(referralobj[0]);
                        } else {
                            String string = JsonUtils.readString(referralobj[0], "errorMessage");
                            callback.onError(new ApiError(string, null));
                        }
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiError(e.getMessage(), null));
                    }
                }
                @Override
                public void onFailure(Throwable error) {
                    if (error instanceof HttpException) {
                        HttpException httpException = ((HttpException) error);
                        if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                            try {
                                JSONObject message = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).bodyString());
                                if (message.optString("error").equalsIgnoreCase("invalid_token")) {
                                    retryWithNewToken(context, getCardNumber(), callback, Endpoint.REFERRAL_LINK, requestBodyJson);
                                } else {
                                    if (!message.optString("error").isEmpty()) {
                                        callback.onError(new ApiError(message.optString("error"), null));
                                    } else if (!message.optString("errorMessage").isEmpty()) {
                                        callback.onError(new ApiError(message.optString("errorMessage"), null));
                                    } else {
                                        callback.onError(new ApiError(error.getMessage(), null));
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                callback.onError(new ApiError(e.getMessage(), null));
                            }
                        }
                    } else if (error instanceof AuthException) {
                        retryWithNewToken(context, getCardNumber(), callback, Endpoint.REFERRAL_LINK, requestBodyJson);
                    } else if (error instanceof IOException) {
                        callback.onError(new ApiError(error.getMessage(), null));
                    } else if (error instanceof NetworkException) {
                        callback.onError(new ApiError(error.getMessage(), null));
                    } else {
                        callback.onError(new ApiError(error.getMessage(), null));
                    }
                }
            });
        }
    }

    public JSONObject requestAuthGrant(Context context, String sessionToken, String socialType) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 111;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            int i = 65 / 0;
        }
        int sequenceS2 = sequence + 123;
        sequenceState = sequenceS2 % 128;
        if (sequenceS2 % 2 == 0) {
            throw null;
        }
        return null;
    }

    public String sendVerificationEmail(Context context, String msg) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 5;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            int i = 97 / 0;
        }
        int sequenceS2 = sequence + 15;
        sequenceState = sequenceS2 % 128;
        int i2 = sequenceS2 % 2;
        return null;
    }

    public JSONObject payCheck(Context context, String language, String client, String currency, ServiceLocation serviceLoc, Double totalCharged, Double totalChargedCurrencyConverted) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence;
        int sequenceS2 = sequenceS1 + 89;
        sequenceState = sequenceS2 % 128;
        int i = sequenceS2 % 2;
        int sequenceS3 = sequenceS1 + 101;
        sequenceState = sequenceS3 % 128;
        if (sequenceS3 % 2 != 0) {
            return null;
        }
        return (JSONObject) null;
    }

    public JSONObject submitSurvey(Context context, String s, List<Question> list) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 9;
        sequence = sequenceS1 % 128;
        int i = sequenceS1 % 2;
        int sequenceS2 = sequenceState + 93;
        sequence = sequenceS2 % 128;
        if (sequenceS2 % 2 != 0) {
            int i2 = 41 / 0;
        }
        return null;
    }

    public String oloSSOAccessToken(Context context, String ssoToken, String username, String provider, String accessToken) {
        int sequence1 = 2 % 2;
        int sequenceS = sequenceState + 37;
        sequence = sequenceS % 128;
        if (sequenceS % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int sequenceS1 = sequenceState + 9;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            int i = 52 / 0;
        }
        return null;
    }

    public String ssoAccessToken(final Context context, final String ssoToken, final String username, final String provider) {
        int sequence2 = 2 % 2;
        int sequence1 = sequenceState + 111;
        sequence = sequence1 % 128;
        if (sequence1 % 2 != 0) {
            // Do nothing
        }
        int sequence3 = sequenceState + 93;
        sequence = sequence3 % 128;
        if (sequence3 % 2 != 0) {
            //Do Nothing
        }
        return null;
    }

    public SsoResult signInSSO(Context context, String cardNumber, SsoLevel level, String ssoToken, String username, String provider) {
        int sequence3 = 2 % 2;
        int sequence5 = sequenceState + 45;
        sequence = sequence5   % 128;
        int sequence4 = sequence5   % 2;
        int sequence2 = sequenceState + 125;
        sequence = sequence2 % 128;
        if (sequence2 % 2 != 0) {
            return null;
        }
        return (SsoResult) null;
    }

    public List<SavedCard> getSavedCardDetails(Context context) {
        int sequence3 = 2 % 2;
        int sequence4 = sequenceState;
        int sequence2 = sequence4 + 95;
        sequence = sequence2 % 128;
        int sequence1 = sequence2 % 2;
        int sequence5 = sequence4 + 37;
        sequence = sequence5 % 128;
        if (sequence5 % 2 != 0) {
            return (List<SavedCard>) null;
        }
        return null;
    }

    @Override
    public String returnAccountStatus() {
        int sequence3 = 2 % 2;
        int sequence5 = sequenceState;
        int sequence2 = sequence5 + 113;
        sequence = sequence2 % 128;
        int sequence4 = sequence2 % 2;
        int sequence1 = sequence5 + 75;
        sequence = sequence1 % 128;
        if ( sequence1 % 2 != 0) {
            throw null;
        }
        return null;
    }

    public PaymentConfig getPaymentConfig(Context context, String channel) {
        int sequence2 = 2 % 2;
        int sequence3 = sequence + 69;
        sequenceState = sequence3 % 128;
        if (sequence3 % 2 == 0) {
            int i = 54 / 0;
        }
        return null;
    }

    public JSONObject getOpenCheckWithAvailableRewardsBranded(Context context, String type, String referrerId) {
        int i = 2 % 2;
        int sequenceS1 = sequenceState + 19;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            int i2 = 87 / 0;
        }
        return null;
    }

    public CheckinCodeResult getOneCheckinCodeBranded(Context context) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence;
        int sequenceS2 = sequenceS1 + 5;
        sequenceState = sequenceS2 % 128;
        if (sequenceS2 % 2 == 0) {
            throw null;
        }
        int sequenceS3 = sequenceS1 + 119;
        sequenceState = sequenceS3 % 128;
        if (sequenceS3 % 2 == 0) {
            throw null;
        }
        return null;
    }

    public CheckinCodeResult getOneCheckinCode(Context context, String checkInType) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 37;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            throw null;
        }
        return null;
    }

    public CheckInResult checkIn(Context context, Store store) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence + 77;
        sequenceState = sequenceS1 % 128;
        int i = sequenceS1 % 2;
        int sequenceS2 = sequenceState + 87;
        sequence = sequenceS2 % 128;
        if (sequenceS2 % 2 != 0) {
        }
        return null;
    }

    public void deleteCheckinCode(Context context, String receiptRef) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 21;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public JSONObject deleteSavedCreditCard(Context context, String cardAlias, String sessionToken) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 19;
        sequence = sequenceS1 % 128;
        int i = sequenceS1 % 2;
        int sequenceS2 = sequence + 19;
        sequenceState = sequenceS2 % 128;
        if (sequenceS2 % 2 == 0) {
            throw null;
        }
        return null;
    }

    @Override
    public int describeContents() {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState;
        int sequenceS2 = sequenceS1 + 55;
        sequence = sequenceS2 % 128;
        int i = sequenceS2 % 2;
        int sequenceS3 = sequenceS1 + 35;
        sequence = sequenceS3 % 128;
        if (sequenceS3 % 2 != 0) {
        }
        return 0;
    }

    public List<Store> locationsForStateProvince(Context context, Long provinceId, String countryIso, String errorCodeInternalServer) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 71;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            int i = 74 / 0;
        }
        int sequenceS2 = sequence + 93;
        sequenceState = sequenceS2 % 128;
        int i2 = sequenceS2 % 2;
        return null;
    }

    public TransactionHistory getTransactionHistory(Context context, String transactionId) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState + 51;
        sequence = sequenceS1 % 128;
        if (sequenceS1 % 2 != 0) {
            throw null;
        }
        return null;
    }

    public CardResult signInWithExistingCard(Context context, String cardNumber) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequenceState;
        int sequenceS2 = sequenceS1 + 41;
        sequence = sequenceS2 % 128;
        int i = sequenceS2 % 2;
        int sequenceS3 = sequenceS1 + 71;
        sequence = sequenceS3 % 128;
        if (sequenceS3 % 2 != 0) {
            throw null;
        }
        return null;
    }

    public JSONObject addreferral(Context context, String lastname, List<String> phones, String code, String errorGeneral) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence + 61;
        sequenceState = sequenceS1 % 128;
        if (sequenceS1 % 2 == 0) {
            throw null;
        }
        return null;
    }

    public JSONObject referral(Context context) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence;
        int sequenceS2 = sequenceS1 + 115;
        sequenceState = sequenceS2 % 128;
        int i = sequenceS2 % 2;
        int sequenceS3 = sequenceS1 + 99;
        sequenceState = sequenceS3 % 128;
        if (sequenceS3 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    public AutoRechargeStatus getAutoRechargeStatus(Context context) {
        int sequenceS = 2 % 2;
        int sequenceS1 = sequence;
        int sequenceS2 = sequenceS1 + 65;
        sequenceState = sequenceS2 % 128;
        if (sequenceS2 % 2 == 0) {
            int i = 94 / 0;
        }
        int sequenceS3 = sequenceS1 + 91;
        sequenceState = sequenceS3 % 128;
        int i2 = sequenceS3 % 2;
        return null;
    }
    enum Endpoint {
        ACCOUNT_INFO, USER_INFO, PULL_MSG, SURVEY_DETAILS, ENROLLMENT_CONFIG, ENROLLMENT_CONFIG_REGISTER,
        REGISTER, EDIT_ACCOUNT, NEAR_BY_LOCATIONS, NEAR_BY_LOCATIONS_POSTAL_CODE,
        LOCATIONS_FOR_STATE_PROVINCE, SUBMIT_SURVEY, DELETE_MESSAGE,
        REGION_DEFINITIONS, REGION_EVENTS, ALTRIA_TOKEN, SALES_CONFIG,
        EXECUTE_SALE, AUTH_TOKEN, REFERRAL_LINK,
        DEFAULT
    }

    public interface Callback {
        <T> void onSuccess(T object) throws ClassNotFoundException,
                IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        <T> void onError(T object);
    }

    public interface ResponseHandler {
        void onResponse(ApiResponse response) throws ClassNotFoundException,
                IllegalAccessException, NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable error);
    }

    @getSystemService
    public ApiService perimeterInterface;

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }


    // Rebuilds a string from running differences over encodedBytes.
    private static String decodeString(byte lengthKey, int valueKey, byte offsetKey) {
        byte[] source = encodedBytes;
        int index = 3 - (offsetKey * 2);
        int value = valueKey + 65;
        int length = 1 - (lengthKey * 2);
        byte[] bArr = new byte[length];
        int i3 = 0;
        if (source == null) {
            value = -value + index;
        }
        while (true) {
            bArr[i3] = (byte) value;
            if (++i3 == length) {
                return new String(bArr, 0);
            }
            index++;
            value = -source[index] + value;
        }
    }
}
