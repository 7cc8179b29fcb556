package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import o.ApiError;
import o.ApiResponse;
import o.AccountFields;
import o.AccountFieldsMapper;
import o.ConflictError;
import o.ErrorResult;
import o.FieldErrors;
import o.HttpException;
import o.Identity;
import o.IdentityManager;
import o.ListenerContract;
import o.RegistrationStatus;
import o.ServiceInjected;
import o.ServiceManager;
import o.SessionException;
import o.TokenInfo;
import o.TokenParser;
import o.UnknownException;
import o.UserFields;
import o.UserFieldsMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener implements ListenerContract, Parcelable {

    private static byte stateByte;
    // Branch-state counters updated throughout the class.
    static int primaryState;
    static int secondaryState;
    private static int stateIndex;
    private static int stateOffset;
    public Date expirationTime;
    @ServiceInjected
    public ServiceManager serviceManager;
    public final String merchantId;
    public final String clientId;
    public final String clientSecret;
    public TokenInfo tokenInfo;
    public TokenInfo regTokenInfo;

    /**
     * Passed to refreshToken along with the original request body, so the failed call can be
     * identified after a refresh.
     */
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
         REFERRAL_LINK, DEFAULT
    }

    /**
     * onError receives ErrorResult, ApiError, ConflictError or FieldErrors depending on the
     * failure, so implementations must check the type.
     */
    public interface ResultHandler {
        <T> void onError(T error);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    public interface ApiCallback {
        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable throwable);
    }

    /**
     * Deletes a message with basic auth. On an expired token, it refreshes and passes the params
     * on with DELETE_MESSAGE.
     */
    public void performDeleteMessage(final Context context, final Map<String, String> params, final ResultHandler handler) {
        int i = 2 % 2;
        Map<String, String> basicAuth = buildBasicAuth();
        rxApiProcessor(this.serviceManager.deleteMessage(basicAuth, params), new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                // A null response is reported as a generic error. A body that is not JSON is
                // reported with the parse message.
                if (response != null) {
                    try {
                        handler.onSuccess(new JSONObject(response.string()));
                    } catch (JSONException | IOException e) {
                        handler.onError(new ErrorResult(e.getMessage(), null));
                    }
                } else {
                    handler.onError(new ErrorResult("Something went wrong", null));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Anything thrown while handling the failure, including from refreshToken, is
                // turned into an ErrorResult.
                try {
                    if (error instanceof HttpException) {
                        HttpException httpException = (HttpException) error;
                        if (httpException.response() != null && Objects.requireNonNull(httpException.response()).body() != null) {
                            try {
                                if (new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).body()).string()).optString("error").equalsIgnoreCase("invalid_token")) {
                                    refreshToken(context, getCardNumber(), handler, ApiEndpoint.DELETE_MESSAGE, new JSONObject(params));
                                    return;
                                }
                                handler.onError(new ErrorResult(error.getMessage(), null));
                            } catch (JSONException | IOException e) {
                                handler.onError(new ErrorResult(e.getMessage(), null));
                            }
                        }
                    } else if (error instanceof SessionException) {
                        refreshToken(context, getCardNumber(), handler, ApiEndpoint.DELETE_MESSAGE, new JSONObject(params));
                    } else if (error instanceof IOException) {
                        handler.onError(new ErrorResult(error.getMessage(), null));
                    } else if (error instanceof UnknownException) {
                        handler.onError(new ErrorResult(error.getMessage(), null));
                    } else {
                        handler.onError(new ErrorResult(error.getMessage(), null));
                    }
                } catch (Exception e) {
                    handler.onError(new ErrorResult(e.getMessage(), null));
                }
            }
        });
        int i2 = secondaryState + 57;
        primaryState = i2 % 128;
        int i3 = i2 % 2;
    }

    @Override
    public void editAccount(Context context, UserFields userFields, AccountFields accountFields, List<String> uniqueFields, ResultHandler handler) {
        int i = 2 % 2;
        int i3 = primaryState + 25;
        secondaryState = i3 % 128;
        if (i3 % 2 == 0) {
            initServiceManagers((Activity) context);
            isConnected(context);
            throw null;
        }
        initServiceManagers((Activity) context);
        // When offline, no request is sent and the handler gets an ApiError with the not-connected
        // message.
        if (isConnected(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // putOpt skips null values, so a missing card number or access token leaves that
                // key out of the body.
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                jsonObject.putOpt("access_token", getAccessToken());
                jsonObject.putOpt("client_id", this.clientId);
                jsonObject.putOpt("client_secret", this.clientSecret);
                jsonObject.putOpt("merchantId", this.merchantId);
                jsonObject.putOpt("setUserFields", UserFieldsMapper.create(userFields));
                jsonObject.putOpt("setAccountFields", AccountFieldsMapper.map(accountFields));
                JSONObject integrationIdentifier = new JSONObject();
                // Client id and secret are sent both at top level and inside
                // integrationIdentifier.
                integrationIdentifier.putOpt("identifier", this.clientId);
                integrationIdentifier.putOpt("secret", this.clientSecret);
                jsonObject.putOpt("integrationIdentifier", integrationIdentifier);
                JSONArray uniqueFieldsArray = new JSONArray();
                if (uniqueFields != null) {
                    int i6 = secondaryState + 39;
                    primaryState = i6 % 128;
                    int i7 = i6 % 2;
                    Iterator<String> it = uniqueFields.iterator();
                    int i8 = secondaryState + 103;
                    primaryState = i8 % 128;
                    if (i8 % 2 != 0) {
                        int i9 = 5 % 5;
                    }
                    while (it.hasNext()) {
                        uniqueFieldsArray.put(it.next());
                    }
                }
                // Always present. It is an empty array when uniqueFields is null.
                jsonObject.put("enforceUniqueFields", uniqueFieldsArray);
                performEditAccount(context, handler, jsonObject);
                int i4 = primaryState + 71;
                secondaryState = i4 % 128;
                int i5 = i4 % 2;
            } catch (JSONException e2) {
                // The JSON message fills both ErrorResult fields.
                handler.onError(new ErrorResult(e2.getMessage(), e2.getMessage()));
            }
        } else {
            String notConnectedMsg2 = notConnectedToastMsg(context);
            handler.onError(new ApiError(notConnectedMsg2));
        }
    }

    /**
     * Builds basic-auth headers and posts the edit body. On an expired token, the same body is
     * passed to refreshToken with EDIT_ACCOUNT.
     */
    private void performEditAccount(final Context context, final ResultHandler handler, final JSONObject body) {
        int i = 2 % 2;
        Map<String, String> basicAuth = buildBasicAuth();
        rxApiProcessor(this.serviceManager.editAccount(basicAuth, convertReqBody(body.toString())), new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.string());
                    String result = jsonObject.optString("result");
                    // A response with no "result" is reported using its "error" text, which may be
                    // empty.
                    if (TextUtils.isEmpty(result)) {
                        handler.onError(new ErrorResult(jsonObject.optString("error"), null));
                    } else if (result.equalsIgnoreCase("success") || result.equalsIgnoreCase("cardCreatedSuccess")) {
                        // Only the two success results refresh the stored tokens and identity. The
                        // handler then receives the card number, not the response JSON.
                        fillTokenInfo(jsonObject.optJSONObject("oauthTokens"));
                        ApiListener.this.updateIdentity(context, true);
                        handler.onSuccess(ApiListener.this.getCardNumber());
                    } else if (result.equals("uniquenessConflict")) {
                        String string = jsonObject.getJSONArray("conflictingFields").getString(0);
                        handler.onError(new ConflictError(string));
                    } else if (result.equals("invalidInputs")) {
                        // Maps each field name in errorsByField to its messages, kept in server
                        // order.
                        Map<String, List<String>> map = new HashMap<>();
                        JSONObject _errorsByField = jsonObject.optJSONObject("errorsByField");
                        JSONArray _fields = _errorsByField.names();
                        for (int i = 0; i < _fields.length(); i++) {
                            String _field = _fields.getString(i);
                            List<String> _errorsList = new ArrayList<>();
                            map.put(_field, _errorsList);
                            JSONArray _errors = _errorsByField.getJSONArray(_field);
                            for (int j = 0; j < _errors.length(); j++) {
                                String _error = _errors.getString(j);
                                _errorsList.add(_error);
                            }
                        }
                        handler.onError(new FieldErrors(map));
                    } else {
                        // Unrecognised results use responseMessage, then errorMessage if that is
                        // empty. The raw JSON goes along as the second argument.
                        String _message = jsonObject.optString("responseMessage", "");
                        if (TextUtils.isEmpty(_message)) {
                            _message = jsonObject.optString("errorMessage", "");
                        }
                        handler.onError(new ErrorResult(_message, jsonObject.toString()));
                    }
                } catch (Exception e2) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Only an HTTP error whose body's "error" equals invalid_token (any case) leads to
                // a refresh. Other HTTP errors are reported with the exception message.
                if (error instanceof HttpException) {
                    HttpException httpException = (HttpException) error;
                    if (httpException.response() != null && Objects.requireNonNull(httpException.response()).body() != null) {
                        try {
                            if (new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).body()).string()).optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context, getCardNumber(), handler, ApiEndpoint.EDIT_ACCOUNT, body);
                                // Returning here means the handler is not also given an error for
                                // the rejected call.
                                return;
                            }
                            handler.onError(new ErrorResult(error.getMessage(), null));
                        } catch (JSONException | IOException e2) {
                            handler.onError(new ErrorResult(e2.getMessage(), null));
                        }
                    }
                } else if (error instanceof SessionException) {
                    refreshToken(context, getCardNumber(), handler, ApiEndpoint.EDIT_ACCOUNT, body);
                } else if (error instanceof UnknownException) {
                    handler.onError(new ErrorResult(error.getMessage(), null));
                } else {
                    // Errors of any other type start implicit login instead of being reported
                    // directly.
                    ApiListener.this.implicitLogin(context, error, handler);
                }
            }
        });
        int i2 = primaryState + 17;
        secondaryState = i2 % 128;
        if (i2 % 2 == 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    @Override
    public void signInWithExistingCard(Context context, String cardNumber, ResultHandler handler) {
        int i = 2 % 2;
        int i2 = secondaryState + 61;
        primaryState = i2 % 128;
        int i3 = i2 % 2;
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            int i4 = primaryState + 95;
            secondaryState = i4 % 128;
            int i5 = i4 % 2;
            refreshToken(context, cardNumber, handler, ApiEndpoint.ACCOUNT_INFO, null);
            int i6 = secondaryState + 49;
            primaryState = i6 % 128;
            int i7 = i6 % 2;
        } else {
            handler.onError(new ApiError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void signInWithExistingCard(Context context, String cardNumber, boolean viaCardMigration, ResultHandler handler) {
        int i = 2 % 2;
        initServiceManagers((Activity) context);
        if (!(!isConnected(context))) {
            int i2 = primaryState + 69;
            secondaryState = i2 % 128;
            if (i2 % 2 == 0) {
                refreshTokenFingerPrint(context, cardNumber, handler);
                throw null;
            }
            refreshTokenFingerPrint(context, cardNumber, handler);
        } else {
            handler.onError(new ApiError(notConnectedToastMsg(context)));
            int i3 = primaryState + 101;
            secondaryState = i3 % 128;
            int i4 = i3 % 2;
        }
        int i5 = primaryState + 9;
        secondaryState = i5 % 128;
        int i6 = i5 % 2;
    }

    @Override
    public void fillTokenInfo(JSONObject body) {
        int i = 2 % 2;
        int i1 = secondaryState + 45;
        primaryState = i1 % 128;
        if (i1 % 2 != 0) {
            TokenParser.parse(body);
            ((Object) null).hashCode();
            throw null;
        }
        TokenInfo parsed = TokenParser.parse(body);
        if (parsed != null) {
            int i2 = primaryState + 29;
            int i3 = i2 % 128;
            secondaryState = i3;
            tokenSet: {
                if (i2 % 2 == 0) {
                    this.tokenInfo = parsed;
                    TokenInfo regTokenInfo = this.regTokenInfo;
                    int i4 = 93 / 0;
                    if (regTokenInfo != null) {
                        break tokenSet;
                    }
                } else {
                    // tokenInfo always takes the newest tokens. regTokenInfo is set only the first
                    // time, while it is still null.
                    this.tokenInfo = parsed;
                    if (this.regTokenInfo != null) {
                        break tokenSet;
                    }
                }
                this.regTokenInfo = parsed;
                i3 += 37;
                primaryState = i3 % 128;
                int i4 = i3 % 2;
            }
            if (getExpiresIn() != null) {
                int i4 = primaryState + 121;
                secondaryState = i4 % 128;
                Calendar instance;
                int intValue;
                int field;
                if (i4 % 2 == 0) {
                    instance = Calendar.getInstance();
                    intValue = getExpiresIn().intValue();
                    field = 23;
                } else {
                    // Field 12 is Calendar.MINUTE, so expiresIn counts minutes from now. For
                    // example, 90 gives an expiry 1.5 hours ahead.
                    instance = Calendar.getInstance();
                    intValue = getExpiresIn().intValue();
                    field = 12;
                }
                instance.add(field, intValue);
                this.expirationTime = instance.getTime();
            }
        }
        updateTokenInfo();
    }

    @Override
    public void updateIdentity(Context context, RegistrationStatus status) {
        Boolean isRegistered;
        int i = 2 % 2;
        if (status == null) {
            int i2 = primaryState + 17;
            int i3 = i2 % 128;
            secondaryState = i3;
            int i4 = i2 % 2;
            isRegistered = null;
            if (i4 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            i3 += 99;
            primaryState = i3 % 128;
            int i5 = i3 % 2;
        } else {
            isRegistered = status.isRegistered();
            int i3 = primaryState + 103;
            secondaryState = i3 % 128;
            int i4 = i3 % 2;
        }
        updateIdentity(context, isRegistered);
    }

    private Identity getIdentity(Context context, String cardNumber) {
        int i = 2 % 2;
        // The manager is released in the finally block, so it is freed even when lookup throws.
        IdentityManager identityManager = new IdentityManager(context);
        Identity identity;
        try {
            identity = identityManager.lookup(null, cardNumber);
        } finally {
            identityManager.release();
        }
        int i1 = primaryState + 13;
        secondaryState = i1 % 128;
        if (i1 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return identity;
    }
}
