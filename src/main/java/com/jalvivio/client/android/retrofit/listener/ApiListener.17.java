package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import com.jalvivio.client.android.api.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;
import o.ApiFailure;
import o.ApiHttpException;
import o.ApiResponse;
import o.ConnectionError;
import o.Inject;
import o.JsonUtils;
import o.NetworkException;
import o.Program;
import o.ProgramFactory;
import o.ServerException;
import o.ServiceListener;
import o.ServiceManager;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener implements ServiceListener, Parcelable {

    // Shared state used by the rest of the class.
    private static byte byteSeed;
    static int flowCounter;
    static int flowState;
    private static int auxCounter;
    private static int auxState;
    @Inject
    public ServiceManager serviceManager;
    public final String scope;
    public final String merchantId;
    public final String clientId;
    public final String clientSecret;

    enum RequestType {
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

    public interface Callback {
        <T> void onFailure(T error);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    public interface ResponseHandler {
        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onError(Throwable error);
    }

    /**
     * Reads the asset as UTF-8 text and returns null if it cannot be opened or read, so callers
     * must handle a null result.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("yourfilename.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        }
        return json;
    }

    @Override
    public void getSaleConfigForAccount(Context context, Callback callback) {
        initServiceManagers((Activity) context);

        if (!isConnected(context)) {
            callback.onFailure(new ConnectionError(notConnectedToastMsg(context)));
            return;
        }
        // One-element arrays let the anonymous handler below write results into these locals,
        // which must stay effectively final.
        final JSONObject[] responses = {null};
        final Program[] programs = {null};

        // The double-brace map is an anonymous HashMap subclass, so it keeps a reference to this
        // ApiListener.
        rxApiProcessor(serviceManager.getSaleConfig(buildBasicAuth(), new HashMap<String, String>() {
            {
                put("authentication", "oauth");
                put("merchantId", merchantId);
                put("programType", "REWARDS_FROM_POINTS");
                put("printedCardNumber", getCardNumber());
                put("access_token", getAccessToken());
                HashMap<String, String> clientMap = new HashMap<>();
                // client_id is sent only when there is no client secret.
                if (null == clientSecret) {
                    put("client_id", clientId);
                }
            }
        }), new ResponseHandler() {

            @Override
            public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                try {
                    responses[0] = new JSONObject(response.getBodyString());
                    // Only an explicit "failure" result is treated as an error here; any other
                    // result value goes on to build the program.
                    if (JsonUtils.getString(responses[0], "result").equals("failure")) {
                        JsonUtils.getString(responses[0], "errorMessage");
                        callback.onFailure(new ApiFailure(JsonUtils.getString(responses[0], "errorMessage"), null));
                    } else {
                        programs[0] = ProgramFactory.create(responses[0].optJSONObject("program"), context, null);
                        callback.onSuccess(programs[0]);
                    }
                } catch (JSONException | IOException e) {
                    callback.onFailure(new ApiFailure(e.getMessage(), null));
                }
            }

            @Override
            public void onError(Throwable r) {
                if (r instanceof ApiHttpException) {
                    ApiHttpException rect = (ApiHttpException) r;
                    if (rect.response() != null && Objects.requireNonNull(rect.response()).getBody() != null) {
                        try {
                            String rawData = Objects.requireNonNull(Objects.requireNonNull(rect.response())
                                    .getBody()).getBodyString();
                            JSONObject json = new JSONObject(rawData);
                            // An "invalid_token" error, matched ignoring case, repeats the call
                            // through retryRequest as SALES_CONFIG instead of reporting a failure.
                            if (json.optString("error").equalsIgnoreCase("invalid_token")) {
                                retryRequest(context,
                                        ApiListener.this.getCardNumber(), callback, RequestType.SALES_CONFIG, null);
                            } else if(!json.optString("error").isEmpty()) {
                                callback.onFailure(new ApiFailure(json.optString("error"), null));
                            } else if(!json.optString("errorMessage").isEmpty()) {
                                callback.onFailure(new ApiFailure(json.optString("errorMessage"), null));
                            } else {
                                callback.onFailure(new ApiFailure(r.getMessage(), null));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onFailure(new ApiFailure(e.getMessage(), null));
                        }
                    }
                } else if (r instanceof NetworkException) {
                    // Network failures are retried like an expired token, not reported.
                    retryRequest(context,
                            ApiListener.this.getCardNumber(), callback, RequestType.SALES_CONFIG, null);
                } else if(r instanceof IOException) {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                } else if (r instanceof ServerException) {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                } else {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                }
            }
        });

    }

    @Override
    public void executeSaleForAccount(final Context context, final JSONObject request, final Callback callback) {
        final JSONObject[] responses = {null};
        try {
            // putOpt skips null values, so a null access token or card number leaves that key out
            // of the request.
            request.putOpt("authentication", "oauth");
            request.putOpt("merchantId", merchantId);
            request.putOpt("access_token", getAccessToken());
            request.putOpt("programType", "REWARDS_FROM_POINTS");
            request.putOpt("printedCardNumber", getCardNumber());
            JSONObject paymentMethodJSON = new JSONObject();
            // Sales from this method are always paid in points.
            paymentMethodJSON.putOpt("paymentMethodType", "POINTS");
            request.putOpt("paymentMethod", paymentMethodJSON);
            if (null == clientSecret) {
                request.putOpt("client_id", clientId);
            }
        } catch (JSONException e) {
            // The request is sent with whatever fields were set.
        }
        rxApiProcessor(serviceManager.postSale(buildBasicAuth(), convertReqBody(request.toString())), new ResponseHandler() {
            @Override
            public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                try {
                    responses[0] = new JSONObject(response.getBodyString());
                    // Unlike the sale-config call, anything other than an explicit "success"
                    // result is reported as a failure here.
                    if (!JsonUtils.getString(responses[0], "result").equals("success")) {
                        callback.onFailure(new ApiFailure(JsonUtils.getString(responses[0], "errorMessage"), null));
                    } else {
                        callback.onSuccess(responses[0]);
                    }
                } catch (JSONException | IOException e) {
                    callback.onFailure(new ApiFailure(e.getMessage(), null));
                }
            }

            @Override
            public void onError(Throwable r) {
                if (r instanceof ApiHttpException) {
                    ApiHttpException rect = (ApiHttpException) r;
                    if (rect.response() != null && Objects.requireNonNull(rect.response()).getBody() != null) {
                        try {
                            String rawData = Objects.requireNonNull(Objects.requireNonNull(rect.response())
                                    .getBody()).getBodyString();
                            JSONObject json = new JSONObject(rawData);
                            // A retry re-sends the request as EXECUTE_SALE using the same object,
                            // which already holds the fields added above.
                            if (json.optString("error").equalsIgnoreCase("invalid_token")) {
                                retryRequest(context,
                                        ApiListener.this.getCardNumber(), callback, RequestType.EXECUTE_SALE, request);
                            } else  if(!json.optString("error").isEmpty()) {
                                callback.onFailure(new ApiFailure(json.optString("error"), null));
                            } else if(!json.optString("errorMessage").isEmpty()) {
                                callback.onFailure(new ApiFailure(json.optString("errorMessage"), null));
                            } else {
                                callback.onFailure(new ApiFailure(r.getMessage(), null));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onFailure(new ApiFailure(e.getMessage(), null));
                        }
                    }
                } else if (r instanceof NetworkException) {
                    // The request passed here already has the auth and payment fields set, so the
                    // retry sends them again under the same keys.
                    retryRequest(context,
                            ApiListener.this.getCardNumber(), callback, RequestType.EXECUTE_SALE, request);
                } else if(r instanceof IOException) {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                } else if (r instanceof ServerException) {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                } else {
                    callback.onFailure(new ApiFailure(r.getMessage(), null));
                }
            }
        });
    }

    @Override
    public void authGrantInterface(Context context, String authType, String userName, String cardNumber, Callback callback) {
        initServiceManagers((Activity) context);
        if (!isConnected(context)) {
            callback.onFailure(new ConnectionError(notConnectedToastMsg(context)));
            return;
        }
        try {
            JSONObject clientMap = new JSONObject();
            clientMap.putOpt("authentication", "oauth");
            clientMap.putOpt("merchantId", merchantId);
            clientMap.putOpt("access_token", getAccessToken());
            clientMap.putOpt("response_type", "code");
            String integrationKey = context.getResources().getString(R.string.od_third_party_integration_key);
            // Resource values with this prefix are stored encoded.
            if (integrationKey.startsWith("%)&")) {
                // The three-character prefix is removed before decoding.
                String encoded = integrationKey.substring(3);
                Object[] decoded = new Object[1];
                // decodeString returns its result through the first slot of the array, which is
                // then read as a String.
                decodeString(encoded, decoded);
                integrationKey = ((String) decoded[0]).intern();
            }
            clientMap.putOpt("thirdPartyIntegration", integrationKey);
            clientMap.putOpt("scope", scope);
            clientMap.putOpt("username", userName);
            // As in the other calls, client_id is added only when no client secret is set.
            if (null == clientSecret) {
                clientMap.putOpt("client_id", clientId);
            }
            // The card number is passed on separately and is not added to the request map.
            authGrant(context, clientMap, cardNumber, callback);
        } catch (Exception e) {
            // Failures while building the request are ignored.
        }
    }
}
