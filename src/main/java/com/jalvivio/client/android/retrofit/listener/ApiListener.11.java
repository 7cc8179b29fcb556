package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import core.AccountApi;
import core.ApiResponse;
import core.FailureResult;
import core.FingerprintManager;
import core.FingerprintRecord;
import core.HttpFailure;
import core.Injected;
import core.JsonUtils;
import core.NetworkFailure;
import core.NoConnectionResult;
import core.PerimeterApi;
import core.ResponseParser;
import core.ServiceApi;
import core.ServiceFailure;
import core.TokenInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account API implementation backed by the injected serviceManager and perimeterInterface.
 * Requests check connectivity first and report a NoConnectionResult through onFailure when
 * offline.
 */
public class ApiListener implements AccountApi, Parcelable {
  private static byte _FlowId;
  static int flowCounter;
  static int flowState;
  private static int _FlowId_tag;
  @Injected
  public ServiceApi serviceManager;
  @Injected
  public PerimeterApi perimeterInterface;
  public final String merchantId;
  public final String clientId;
  public final String clientSecret;
  public TokenInfo tokenInfo;

  @Override
  public void resetPassword(
      final Context context,
      final String printedCardNumber,
      final String username,
      final String email,
      final String passwordHintAnswer,
      final ResultListener listener) {
    // The context must be an Activity; any other Context throws ClassCastException here, before
    // any callback runs.
    initServiceManagers((Activity) context);
    if (isConnected(context)) {
      JSONObject jsonRequest = new JSONObject();
      try {
        jsonRequest.putOpt("authentication", "anonymous");
        jsonRequest.putOpt("merchantId", merchantId);
        // Only one identifier is sent, in priority order: printed card number, then username, then
        // email. If all three are empty, none is sent.
        if (!TextUtils.isEmpty(printedCardNumber)) {
          jsonRequest.putOpt("printedCardNumber", printedCardNumber);
        } else if (!TextUtils.isEmpty(username)) {
          jsonRequest.putOpt("username", username);
        } else if (!TextUtils.isEmpty(email)) {
          jsonRequest.putOpt("email", email);
        }
        if (!TextUtils.isEmpty(passwordHintAnswer)) {
          jsonRequest.putOpt("passwordHintAnswer", passwordHintAnswer);
        }
        jsonRequest.putOpt("client_id", clientId);
        if (!TextUtils.isEmpty(clientSecret)) {
          jsonRequest.putOpt("client_secret", clientSecret);
        }

        rxApiProcessor(perimeterInterface.postRequest(buildBasicAuth(), convertReqBody(jsonRequest.toString())), new RequestCallback() {
          @Override
          public void onResponse(final ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if (response != null) {
              try {
                String responseStr = response.string();
                JSONObject json = new JSONObject(responseStr);
                String status = JsonUtils.getString(json, "result");
                // Only "success" is matched ignoring case; "failure" and "more_info" must match
                // exactly.
                if (status.equalsIgnoreCase("success")) {
                  Object object = ResponseParser.parse(json);
                  listener.onSuccess(object);
                } else if (status.equals("failure")) {
                  String errorCode = JsonUtils.getString(json, "errorCode");
                  String errorMessage = JsonUtils.getString(json, "errorMessage");
                  listener.onFailure(new FailureResult(errorCode + ": " + errorMessage, json.toString()));
                } else if (status.equals("more_info")) {
                  String passwordHintQuestion = JsonUtils.getString(json, "passwordHintQuestion");
                  listener.onFailure(new FailureResult(passwordHintQuestion, json.toString()));
                }
              } catch (JSONException | IOException e) {
                listener.onFailure(new FailureResult(e.getMessage(), null));
              }
            }
          }

          @Override
          public void onError(Throwable error) {
            if (error instanceof HttpFailure) {
              HttpFailure httpException = (HttpFailure) error;
              if (httpException.response() != null && Objects.requireNonNull(httpException.response()).body() != null) {
                try {
                  String errorBody = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).body()).string();
                  JSONObject json = new JSONObject(errorBody);
                  String result = JsonUtils.getString(json, "result");
                  if (!TextUtils.isEmpty(result)) {
                    if (result.equals("failure")) {
                      String errorCode = JsonUtils.getString(json, "errorCode");
                      String errorMessage = JsonUtils.getString(json, "errorMessage");
                      listener.onFailure(new FailureResult(errorCode + ": " + errorMessage, json.toString()));
                    } else if (result.equals("more_info")) {
                      String passwordHintQuestion = JsonUtils.getString(json, "passwordHintQuestion");
                      listener.onFailure(new FailureResult(passwordHintQuestion, json.toString()));
                    }
                  } else {
                    // An error body without a result field is passed whole as the failure message.
                    listener.onFailure(new FailureResult(json.toString(), null));
                  }
                } catch (JSONException | IOException e) {
                  listener.onFailure(new FailureResult(e.getMessage(), null));
                }
              }
            }
          }
        });
      } catch (Exception e) {
        listener.onFailure(new FailureResult(e.getMessage(), null));
      }

    } else {
      String connectivityToast = notConnectedToastMsg(context);
      listener.onFailure(new NoConnectionResult(connectivityToast));
    }
  }

  @Override
  public void getMyMessages(final Context context, final ResultListener callback) {
    // Uses the stored token's username when a token exists. Otherwise it takes the username from
    // getTokenIfNull.
    if (getTokenInfo() != null) {
      getMyMessages(context, getTokenInfo().username, callback);
    } else {
      getMyMessages(context, getTokenIfNull(context).username, callback);
    }
  }

  @Override
  public void getMyMessages(final Context context, final String username, final ResultListener callback) {
    initServiceManagers((Activity) context);
    // An empty or null username fails before the connectivity check, with the same text in both
    // FailureResult fields.
    if (TextUtils.isEmpty(username)) {
      callback.onFailure(new FailureResult("Username is empty", "Username is empty"));
    } else {
      if (isConnected(context)) {
        Map<String, String> map = new HashMap<>();
        map.put("authentication", "oauth");
        map.put("merchantId", getMerchantId());
        map.put("username", username);
        map.put("access_token", getAccessToken());
        // client_id is sent only when clientSecret is null.
        if (clientSecret == null) {
          map.put("client_id", clientId);
        }
        rxApiProcessor(serviceManager.read(buildBasicAuth(), map), new RequestCallback() {
          @Override
          public void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

            if (response != null) {
              try {
                String responseStr = response.string();
                JSONObject json = new JSONObject(responseStr);
                callback.onSuccess(json);
              } catch (JSONException | IOException e) {
                callback.onFailure(new FailureResult(e.getMessage(), null));
              }
            } else {
              callback.onFailure(new FailureResult("Something went wrong", null));
            }
          }

          @Override
          public void onError(Throwable error) {
            try {
              if (error instanceof HttpFailure) {
                HttpFailure httpError = (HttpFailure) error;
                if (httpError.response() != null && Objects.requireNonNull(httpError.response()).body() != null) {
                  String responseStr = Objects.requireNonNull(Objects.requireNonNull(httpError.response()).body()).string();
                  JSONObject json = new JSONObject(responseStr);
                  String errorCode = json.optString("error");
                  // An invalid_token error hands the same callback to getAuthToken tagged
                  // PULL_MSG. The return keeps onFailure from also firing.
                  if (errorCode.equalsIgnoreCase("invalid_token")) {
                    getAuthToken(context, getCardNumber(), callback, Endpoint.PULL_MSG, null);
                    return;
                  }
                  callback.onFailure(new FailureResult(error.getMessage(), null));
                }
              } else if (error instanceof ServiceFailure || error instanceof NetworkFailure) {
                // Service and network failures also go to getAuthToken instead of being reported
                // directly.
                getAuthToken(context, getCardNumber(), callback, Endpoint.PULL_MSG, null);
              } else {
                callback.onFailure(new FailureResult(error.getMessage(), null));
              }
            } catch (Exception e) {
              callback.onFailure(new FailureResult(e.getMessage(), null));
            }
          }
        });
      } else {
        callback.onFailure(new NoConnectionResult(notConnectedToastMsg(context)));
      }
    }
  }

  /**
   * delete the users fingerprint from fingerprint table
   */
  public void deleteFingerprint(Context context, String daysType) {
    FingerprintManager dbManager = new FingerprintManager(context);
    // finally closes the manager even if delete throws.
    try {
      dbManager.delete(daysType, getCardNumber());
    } finally {
      dbManager.close();
    }
  }

  /**
   * update the users fingerprint from fingerprint table
   */
  public void updateFingerPrintAutheticate(final Context context, final String cultureId, final String daysType) {

    FingerprintManager dbManager = new FingerprintManager(context);
    dbManager.update(daysType, cultureId, getCardNumber());
    dbManager.close();
  }

  /**
   * add the users fingerprint from fingerprint table
   */
  public void addFingerPrintAutheticate(final Context context, final String cultureId, final String regionId) {

    final FingerprintManager dbManager = new FingerprintManager(context);
    dbManager.add(cultureId, regionId, getCardNumber());
    dbManager.close();
  }

  /**
   * read the user fingerprint data from table
   */

  @Override
  public FingerprintRecord getFingerprintAutheticate(Context context) {
    final FingerprintManager dbManager = new FingerprintManager(context);
    FingerprintRecord result = new FingerprintRecord();

    // read returns a record or null. The manager is closed on both paths.
    result = dbManager.read();
    if (result == null) {

      dbManager.close();
      return null;
    } else {

      dbManager.close();

      return result;
    }
  }

  /**
   * read the stored fingerprint and tell whether it belongs to a card other than the current one
   */
  public boolean isFingerAlreadyRegistered(Context context) {
    final FingerprintManager dbManager = new FingerprintManager(context);
    FingerprintRecord result = new FingerprintRecord();
    result = dbManager.read();
    if (result == null) {

      dbManager.close();
      return false;
    } else {

      dbManager.close();

      // True only when a stored record exists and its card number differs from the current card.
      // With no stored record the result is false.
      if (result.getCardNum().equals(getCardNumber())) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public TokenInfo getTokenInfo() {
    return tokenInfo;
  }

  /**
   * Passed to getAuthToken to tag the request that needs a token; getMyMessages uses PULL_MSG.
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
    DEFAULT;
  }

  /**
   * onSuccess declares reflection exceptions. RequestCallback.onResponse declares the same ones,
   * so a listener's exception passes out of onResponse unchanged.
   */
  public interface ResultListener {
    <T> void onSuccess(T t) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    <T> void onFailure(T t);
  }

  public interface RequestCallback {
    void onResponse(ApiResponse apiResponse) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    void onError(Throwable th);
  }
}
