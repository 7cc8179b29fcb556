package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import o.ApiResponse;
import o.ApiError;
import o.EmailVerificationResult;
import o.EnrollmentError;
import o.ErrorResult;
import o.HttpException;
import o.Injected;
import o.InvalidInputsError;
import o.JsonUtils;
import o.LocationParser;
import o.Message;
import o.MessageStore;
import o.NetworkException;
import o.PerimeterApi;
import o.SavedCard;
import o.ServiceManager;
import o.TokenInfo;
import o.UniquenessConflict;
import o.UnauthorizedException;
import o.ApiService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the registration and location endpoints. It also holds the local message and
 * saved-card store, keyed by the current card number.
 */
public class ApiListener implements ApiService, Parcelable {
    private static byte seedByte;
    // Counters driving the parity checks in the methods below.
    static int flowCounter;
    static int flowIndex;
    private static int auxCounter;
    private static int auxIndex;
    public final String clientId;
    public final String clientSecret;
    @Injected
    public ServiceManager serviceManager;
    @Injected
    public PerimeterApi perimeterInterface;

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
        DELETE_MESSAGE, REGION_DEFINITIONS, REGION_EVENTS,
        ALTRIA_TOKEN, SALES_CONFIG, EXECUTE_SALE, AUTH_TOKEN, REFERRAL_LINK, DEFAULT
    }

    public TokenInfo regTokenInfo;


    /**
     * Results and errors are delivered as untyped values, so receivers must check the runtime
     * type. A failure status, for example, can arrive through onSuccess as an ApiError.
     */
    public interface ResultCallback {
        <T> void onSuccess(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
        <T> void onError(T e);
    }

    /**
     * Low-level callback that rxApiProcessor feeds with the raw response body or the failure
     * throwable.
     */
    public interface ResponseCallback {
        void onResponse(ApiResponse body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
        void onFailure(Throwable e);
    }


    /**
     * Sends a registration request. Results are routed to callback through
     * getRegisterAndEditAccountResponse, and expired tokens trigger a retry.
     */
    private void performRegister(final Context context, final boolean perimeter, final ResultCallback callback, final JSONObject requestBody) {
        int zero = 2 % 2;
        int next = flowIndex + 85;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }

        // The perimeter flag picks the backend. Both calls get basic auth and the same serialized
        // request body.
        rxApiProcessor(perimeter ?
                        perimeterInterface.registerPerimeter(buildBasicAuth(), convertReqBody(requestBody.toString())) :
                        serviceManager.register(buildBasicAuth(), convertReqBody(requestBody.toString())),
                new ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                        // A null body produces no callback.
                        if (body != null) {
                            try {
                                JSONObject response = new JSONObject(body.body());
                                getRegisterAndEditAccountResponse(context, callback, response);

                            } catch (JSONException | IOException e) {
                                callback.onError(new ApiError(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Token refresh and retry apply only to the serviceManager path. Every
                        // perimeter failure goes straight to error-body parsing.
                        if (!perimeter) {
                            if (e instanceof HttpException) {
                                final HttpException httpException = (HttpException) e;
                                if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                    try {
                                        JSONObject error = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).body());
                                        // optString returns "" for a missing key, so this
                                        // comparison cannot hit a null.
                                        if (error.optString("error").equalsIgnoreCase("invalid_token")) {

                                            // Retries with Endpoint.REGISTER and the original body
                                            // so the same registration can be sent again once a
                                            // token is obtained.
                                            retryWithToken(context, getCardNumber(), callback, Endpoint.REGISTER, requestBody);

                                        } else {
                                            callback.onError(new ApiError(e.getMessage(), null));
                                        }
                                    } catch (JSONException | IOException jsone) {
                                        callback.onError(new ApiError(jsone.getMessage(), null));
                                    }
                                }
                            } else if (e instanceof UnauthorizedException) {
                                retryWithToken(context, getCardNumber(), callback, Endpoint.REGISTER, requestBody);
                            } else if (e instanceof NetworkException) {
                                callback.onError(new ApiError(e.getMessage(), null));
                            } else{
                                // Failures other than HTTP, auth or network errors still get a
                                // chance to be parsed as a register result.
                                parsingRegisterAndEditAccountResponse(context, e, callback);
                            }
                        } else {
                            parsingRegisterAndEditAccountResponse(context, e, callback);
                        }
                    }
                });
        int after = flowIndex + 103;
        flowCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Acts only on HttpException failures that have a response with an error body. Any other
     * throwable ends here with no callback at all.
     */
    private void parsingRegisterAndEditAccountResponse(final Context context, Throwable e, final ResultCallback callback) {
        try {
            int zero = 2 % 2;
            int next = flowIndex + 99;
            int state = next % 128;
            flowCounter = state;
            int parity = next % 2;
            if (e instanceof HttpException) {
                state += 41;
                flowIndex = state % 128;
                int stateParity = state % 2;
                final HttpException httpException = (HttpException) e;
                if (httpException.response() != null) {
                    int step = flowCounter + 87;
                    flowIndex = step % 128;
                    int stepParity = step % 2;
                    if (httpException.response().errorBody() != null) {
                        try {

                            final JSONObject jsonObject = new JSONObject(httpException.response().errorBody().body());
                            // A "px_error" key means the whole error JSON text becomes the
                            // ApiError message. Any other error body is parsed as a normal
                            // register result, so a 4xx body that carries "result" gets the same
                            // per-result handling as a success body.
                            if (JsonUtils.getStringOrNull(jsonObject, "px_error") != null) {
                                final String error = jsonObject.toString();
                                callback.onError(new ApiError(error, null));
                            } else {
                                getRegisterAndEditAccountResponse(context, callback, jsonObject);
                            }
                        } catch (JSONException | IOException jsone) {
                            callback.onError(new ApiError(jsone.getMessage(), null));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows checked exceptions from the callbacks without wrapping, since onFailure
            // cannot declare them.
            throw sneakyThrow(t);
        }

    }

    /**
     * Maps the "result" field of a register or edit-account response to exactly one callback. Only
     * "success" and "cardCreatedSuccess" reach onSuccess.
     */
    private void getRegisterAndEditAccountResponse(final Context context, ResultCallback callback, JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        int zero = 2 % 2;
        final String result = JsonUtils.getStringOrNull(jsonObject, "result");
        final String errorMessage = JsonUtils.getStringOrNull(jsonObject, "errorMessage");

        // No "result" key: the message comes from "error" (possibly null), and the full JSON goes
        // along as detail.
        if (result == null) {

            String resultError = JsonUtils.getStringOrNull(jsonObject, "error");
            callback.onError(new ApiError(resultError, jsonObject.toString()));
        } else
            switch (result) {
                case "cardCreatedSuccess": {
                    int next = flowIndex + 71;
                    flowCounter = next % 128;
                    if (next % 2 != 0) {
                        int quotient = 5 / 3;
                    }
                }
                // falls through
                case "success":
                    // Cleared before the tokens from this response are applied.
                    regTokenInfo = null;

                    // optJSONObject yields null when "oauthTokens" is absent, and that null is
                    // what fillTokenInfo receives.
                    JSONObject oauthTokens = jsonObject.optJSONObject("oauthTokens");
                    fillTokenInfo(oauthTokens);

                    updateIdentity(context, true);

                    callback.onSuccess(getCardNumber());

                    break;
                case "cardCreatedEmailVerificationRequired":
                    callback.onError(new EmailVerificationResult(result));
                    break;
                case "EnrollmentFailure":
                    callback.onError(new EnrollmentError(result, errorMessage));
                    break;

                case "uniquenessConflict":
                    // getJSONArray throws JSONException if "conflictingFields" is missing or not
                    // an array. This method declares that exception, so it passes to the caller.
                    JSONArray conflictingFields = jsonObject.getJSONArray("conflictingFields");
                    List<String> confictingList = new ArrayList<>();
                    for (int j = 0; j < conflictingFields.length(); j++) {
                        confictingList.add(conflictingFields.optString(j));
                    }
                    if (confictingList.isEmpty()) {
                        callback.onError(new UniquenessConflict(conflictingFields.getString(0)));
                    } else {
                        callback.onError(new UniquenessConflict(conflictingFields.getString(0), confictingList));
                    }
                    break;
                case "invalidInputs":
                    // Builds field name -> list of error messages for that field, keeping the
                    // order from the response.
                    Map<String, List<String>> errorsByField = new HashMap<>();
                    JSONObject errorFieldsObject = jsonObject.optJSONObject("errorsByField");
                    JSONArray fields = errorFieldsObject.names();
                    for (int j = 0; j < fields.length(); j++) {
                        String field = fields.getString(j);
                        final List<String> list = new ArrayList<>();
                        errorsByField.put(field, list);
                        JSONArray error = errorFieldsObject.getJSONArray(field);
                        int i = 0;
                        while (i < error.length()) {
                            int next = flowCounter + 79;
                            flowIndex = next % 128;
                            if (next % 2 == 0) {
                                list.add(error.getString(i));
                                i += 127;
                                continue;
                            }
                            list.add(error.getString(i));
                            i++;
                        }
                    }
                    callback.onError(new InvalidInputsError(errorsByField));
                    break;
                default:
                    // Falls back from "responseMessage" to "errorMessage". When both are missing,
                    // the message is "" and the raw JSON is still attached.
                    String error = jsonObject.optString("responseMessage", "");
                    if (TextUtils.isEmpty(error)){
                        error = jsonObject.optString("errorMessage","");
                    }

                    callback.onError(new ApiError(error, jsonObject.toString()));
                    break;
            }
    }

    @Override
    public void locationsForStateProvinceList(final Context context, double latitude, double longitude, final Long maxLocations,final String stateProvince,final String country, final ResultCallback callback) {
        int zero = 2 % 2;
        // Throws ClassCastException unless context is an Activity.
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            final Map<String, String> query = new HashMap<>();
            // The query sent for a state or province lookup.
            query.put("authentication", "anonymous");
            query.put("merchantId", getMerchantId());
            // A null maxLocations defaults to 100.
            query.put("maxLocations",maxLocations == null ? "100" : maxLocations.toString());
            // stateProvince must not be null. Calling toString on it would throw before any
            // request is made.
            query.put("stateProvince",stateProvince.toString());
            if (country != null){
                query.put("country",country.toString());
                int next = flowCounter + 125;
                flowIndex = next % 128;
                int parity = next % 2;
            }

            // client_id is added only when no client secret is set.
            if (clientSecret == null){
                query.put("client_id", clientId);
            }

            setNearByLocationLogitudeLatitude(latitude,longitude);

            requestLocationsForStateProvinceList(context, callback, query);
            int next = flowCounter + 55;
            flowIndex = next % 128;
            int parity = next % 2;
        } else {
            // When offline, no request is made and the error carries the not-connected message.
            callback.onError(new ErrorResult(notConnectedToastMsg(context)));
        }
    }

    private void requestLocationsForStateProvinceList(final Context context, final ResultCallback callback, final Map<String, String> query) {
        int zero = 2 % 2;
        rxApiProcessor(serviceManager.getLocationsForStateProvince(buildBasicAuth(), query), new ResponseCallback() {
            @Override
            public void onResponse(ApiResponse body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                if (body != null) {
                    try {
                        final JSONObject result = new JSONObject(body.body());
                        String status = JsonUtils.getStringOrNull(result, "result");
                        // A "failure" status is reported through onSuccess as an ApiError, not
                        // through onError.
                        if (status != null && status.equalsIgnoreCase("failure")) {
                            String error = JsonUtils.getStringOrNull(result, "errorMessage");
                            String resultError = result.toString();
                            callback.onSuccess(new ApiError(error, resultError));
                        } else {
                            JSONArray loc = result.optJSONArray("locations");
                            List locations = new ArrayList<>();
                            // A missing or empty "locations" array yields an empty list, and
                            // convertLocations is not called.
                            if (loc != null && loc.length() != 0) {
                                for (int i = 0; i < loc.length(); i++) {
                                    locations.add(LocationParser.parse(loc.getJSONObject(i)));
                                }
                                locations = convertLocations(locations);
                                callback.onSuccess(locations);
                            } else {
                                callback.onSuccess(locations);
                            }
                        }
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiError(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                try {
                    if (e != null) {
                        JSONObject errorObj = null;
                        if (e instanceof HttpException) {
                            final HttpException httpException = (HttpException) e;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                try {
                                    errorObj = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).body());
                                    if (errorObj.optString("error").equalsIgnoreCase("invalid_token")) {
                                        // The query map is turned into a JSONObject so the retry
                                        // can rebuild the same request.
                                        retryWithToken(context, getCardNumber(), callback, Endpoint.LOCATIONS_FOR_STATE_PROVINCE, new JSONObject(query));
                                    } else {
                                        String result = JsonUtils.getStringOrNull(errorObj, "result");
                                        // An error body that is neither invalid_token nor
                                        // "failure" gives no callback from this block.
                                        if (result != null && result.equalsIgnoreCase("failure")) {
                                            callback.onSuccess(new ApiError(JsonUtils.getStringOrNull(errorObj, "errorMessage"), errorObj.toString()));
                                        }
                                    }
                                } catch (JSONException | IOException jsone) {
                                    callback.onError(new ApiError(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                                }
                            }
                        }
                        // These checks run after the HttpException block whether or not it already
                        // sent a callback. An ApiError is forwarded unchanged. A throwable that is
                        // not an Exception gets no callback.
                        if (e instanceof UnauthorizedException) {
                            retryWithToken(context, getCardNumber(), callback, Endpoint.LOCATIONS_FOR_STATE_PROVINCE, new JSONObject(query));
                        } else if (e instanceof NetworkException) {
                            callback.onError(new ApiError(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                        } else if (e instanceof ApiError) {
                            callback.onError(e);
                        } else if (e instanceof Exception) {
                            callback.onError(new ApiError(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                        }
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }
        });
        int next = flowIndex + 55;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public void deleteMessage(Context context, String messageId) {
        int zero = 2 % 2;
        final MessageStore store = new MessageStore(context);
        try {
            // The finally block closes the store even when delete throws.
            store.delete(messageId, getCardNumber());
        } finally {
            store.close();
        }
        int next = flowCounter + 123;
        flowIndex = next % 128;
        int parity = next % 2;
    }

    public List<Message> getAllMessages(Context context) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        // Messages are stored per card number, so only those for the current card are returned.
        final List<Message> messages = messageStore.getMessages(getCardNumber());
        messageStore.close();
        int next = flowCounter + 99;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return messages;
    }

    public void updateMessages(final Context context, final String messageId, final int readStatus) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        // readStatus is stored as given for that message under the current card.
        messageStore.updateMessage(messageId, readStatus, getCardNumber());
        messageStore.close();
        int next = flowIndex + 75;
        flowCounter = next % 128;
        int parity = next % 2;
    }


    public int getUnreadMessageCount(Context context) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        final int count = messageStore.getUnreadCount(getCardNumber());
        messageStore.close();
        int next = flowCounter + 19;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return count;
    }

    public void setMessageAsRead(Context context, String messageId) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        messageStore.markAsRead(messageId, getCardNumber());
        messageStore.close();
        int next = flowCounter + 17;
        flowIndex = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public boolean hasSavedCard(Context context) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        // The store is closed before the result is used. Only the presence of a saved card matters
        // here.
        final SavedCard card = messageStore.getSavedCard();
        messageStore.close();
        boolean hasCard;
        if (card != null) {
            int next = flowIndex + 21;
            int state = flowCounter = next % 128;
            int parity = next % 2;
            int nextState = state + 35;
            flowIndex = nextState % 128;
            int nextParity = nextState % 2;
            hasCard = true;
        } else {
            int next = flowIndex + 61;
            flowCounter = next % 128;
            int parity = next % 2;
            hasCard = false;
        }
        return hasCard;
    }

    @Override
    public List<String> getSavedCards(Context context) {
        int zero = 2 % 2;
        final MessageStore messageStore = new MessageStore(context);
        final List<String> list = messageStore.getSavedCardNumbers();
        messageStore.close();
        int next = flowIndex + 69;
        flowCounter = next % 128;
        int parity = next % 2;
        return list;
    }
}
