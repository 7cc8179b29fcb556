/*
 * Declares the calls that ApiListener answers. They cover card and token state, store and location
 * lookups, sign-in and registration, account edits, inbox messages, surveys, sales, region events
 * and offer content. Methods returning void report through the ResultCallback passed to them,
 * while those with a return type answer at once. The static processErrorMessage turns a server
 * error body into an ApiFailure, so error text is read the same way everywhere.
 */
package com.jalvivio.client.android.retrofit.listener;

import android.content.Context;
import com.google.android.gms.maps.model.LatLng;
import com.jalvivio.client.android.api.AgeVerificationReq;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's public calls, as ApiListener answers them. Each call reports through the
 * ResultCallback it is given.
 */
public interface ApiService {

    boolean isSignedIn();

    String getCardNumber();

    void updateTokenInfo();

    String getLastRegCardnumber();

    TokenInfo getTokenIfNull(Context context);

    /**
     * Two overloads: the second takes the number plus two more strings, str and str2, before the
     * callback.
     */
    void getStoresByCodeNumber(Context context, String codeNumber, ApiListener.ResultCallback callback);

    void getStoresByCodeNumber(Context context, String number, String str, String str2, ApiListener.ResultCallback callback);

    void getStoresByStoreExternalNumber(Context context, String number, ApiListener.ResultCallback callback);

    void getCitySearch(Context context, String input, ApiListener.ResultCallback callback);

    /**
     * signIn and signInWithExistingCardPrintedCardNumber both take a card template code and
     * Credentials. The signInWithExistingCard overloads take only a card number, and one of them
     * adds a viaCardMigration flag.
     */
    void signIn(Context context, String cardTemplateCode, Credentials credentials, ApiListener.ResultCallback resultCallback);

    void signInWithExistingCardPrintedCardNumber(Context context, String cardtemplatecode, Credentials fields, ApiListener.ResultCallback callback);

    void getAccountInformation(Context context, ApiListener.ResultCallback callback, boolean isOnResume);

    void postBearerToken(Context context, ApiListener.ResultCallback callback);

    /**
     * credentialApiCall and ageVerification take the token as an argument, unlike postBearerToken,
     * which takes only the context and callback.
     */
    void credentialApiCall(Context context, ApiListener.ResultCallback callback, String token, String postBody);

    void ageVerification(Context context, ApiListener.ResultCallback callback, AgeVerificationReq requestBody, String token);

    void getAccountDelete(Context context, ApiListener.ResultCallback callback);

    void refreshTokenWithPerimeter(Context context, String username, JSONObject obj, ApiListener.ResultCallback callback);

    /**
     * messageCode is a long here, while CardDatabase keys stored messages by a String messageId.
     */
    void deleteMyMessages(Context context, String username, long messageCode, ApiListener.ResultCallback callback);

    /**
     * AccountFields maps field names to values. uniqueFields is a separate list of field names
     * passed along with both maps.
     */
    void editAccount(Context context, UserFields userFields, AccountFields accountFields, List<String> uniqueFields, ApiListener.ResultCallback handler);

    void signInWithExistingCard(Context context, String cardNumber, ApiListener.ResultCallback handler);

    void signInWithExistingCard(Context context, String cardNumber, boolean viaCardMigration, ApiListener.ResultCallback handler);

    void fillTokenInfo(JSONObject body);

    void updateIdentity(Context context, IdentityInfo status);

    void getValidateUSZipCode(Context context, String query, ApiListener.ResultCallback listener);

    void getRegionDefinitions(Context context, ApiListener.ResultCallback listener);

    /**
     * regionEvent takes an explicit access token and card number. A rejected token in its answer
     * leads to ApiListener.refreshToken with Endpoint.REGION_EVENTS, as
     * ApiFailWithRespCodeListener shows.
     */
    void regionEvent(Context context, String accessToken, LatLng latLng, String regionEventType, Region region, String cardNumber, ApiListener.ResultCallback listener);

    /**
     * maxDistance and maxLocations are boxed Double and Long, unlike the primitive coordinates, so
     * the type allows them to be null.
     */
    void nearbyLocations(Context context, double latitude, double longitude, Double maxDistance, Long maxLocations, String storeGroupCode, ApiListener.ResultCallback listener);

    /**
     * Takes the same optional limits and store group as nearbyLocations, with a postal code in
     * place of coordinates.
     */
    void nearbyLocationsForPostalCode(Context context, String postalCode, Double maxDistance, Long maxLocations, String storeGroupCode, ApiListener.ResultCallback listener);

    /**
     * After the boolean come UserFields, AccountFields and a List of strings: the same three field
     * arguments, in the same order, as editAccount.
     */
    void createAndRegister(Context context, boolean z, UserFields cardIcon, AccountFields displayId, List<String> list, ApiListener.ResultCallback resultCallback);

    /**
     * Two lookups of a card's short number at a location. The first returns only the string; the
     * second returns a CardLookupResult, the type CardDatabase.lookup fills with a code and its
     * expiry.
     */
    String getShortCardNumberForLocation(Context context, String str);

    CardLookupResult getShortCardNumberForLocations(Context context, String str);

    void editExternalAccounts(Context context, String externalAccountToken, String operation, List<ExternalAccount> externalAccounts, ApiListener.ResultCallback callback);

    void resetPassword(Context context, String printedCardNumber, String username, String email, String passwordHintAnswer, ApiListener.ResultCallback listener);

    /**
     * Overloads with and without an explicit username.
     */
    void getMyMessages(Context context, ApiListener.ResultCallback callback);

    void getMyMessages(Context context, String username, ApiListener.ResultCallback callback);

    /**
     * Returns a FingerprintRecord, the type that CardDatabase.readFingerprint fills from its
     * earliest stored row.
     */
    FingerprintRecord getFingerprintAutheticate(Context context);

    TokenInfo getTokenInfo();

    void getStoresByStoreGroup(Context activity, String groupCode, ApiListener.ResultCallback callback);

    void getUserInformation(Context context, ApiListener.ResultCallback callback);

    void getUserInformation(Context context, String cardNumber, ApiListener.ResultCallback callback);

    void getEnrollmentConfig(Context context, ApiListener.ResultCallback callback);

    void getEnrollmentConfigForRegister(Context context, ApiListener.ResultCallback callback);

    void locationsForStateProvinceList(Context context, double latitude, double longitude, Long maxLocations, String stateProvince, String country, ApiListener.ResultCallback callback);

    boolean hasSavedCard(Context context);

    List<String> getSavedCards(Context context);

    String getDefaultCardNumber(Context context);

    /**
     * Returns an int index. CardDatabase.getCardIndex computes such an index as the default card's
     * position in rowid order, or -1 when there is no default.
     */
    int getDefaultCardIndex(Context context);

    boolean isCardSaved(Context context, String cardNum);

    void getSurveyDetails(Context context, String code, ApiListener.ResultCallback callback);

    void submitSurvey(Context context, String code, JSONArray answers, ApiListener.ResultCallback callback);

    void deleteAllIdenties(Context context);

    void deleteShortCode(Context context, String shortCode);

    void deleteFingerPrintData(Context context);

    /**
     * Takes the ApiCredentials that ApiConfigParser builds from the offer-content token answer.
     */
    void GettingContentApis(Context context, ApiCredentials apiCredentials, ApiListener.ResultCallback resultCallback);

    void getAltriaToken(Context context, ApiListener.ResultCallback resultCallback);

    void getSaleConfigForAccount(Context context, ApiListener.ResultCallback callback);

    void executeSaleForAccount(Context context, JSONObject request, ApiListener.ResultCallback callback);

    void authGrantInterface(Context context, String authType, String userName, String cardNumber, ApiListener.ResultCallback callback);

    /**
     * Both calls take a refresh token value as a String alongside the printed card number.
     */
    void load_rewardfor_printedcard(Context context, String eventCode, String cardNumber, String refreshToken, String printedCardNumber, ApiListener.ResultCallback callback);

    void makeDeleteAddress(Context context, String printedCardNumber, String refreshedTokenValue, String addressDeleteId, ApiListener.ResultCallback callback);

    void editAccountTask(Context context, ApiListener.ResultCallback callback);

    void getReferralLink(Context context, ApiListener.ResultCallback callback);

    String returnAccountStatus();

    /**
     * Reads an error body: the message is its errorMessage, else its error; both are null when
     * the body is not JSON.
     */
    static ApiFailure processErrorMessage(String body) {
        try {
            // The whole body must be a JSON object; an array or plain text fails here.
            JSONObject json = new JSONObject(body);
            String message = JsonUtils.getString(json, "errorMessage");
            // errorMessage wins whenever getString returns it. For example, {"errorMessage":"Card
            // locked","error":"x"} gives "Card locked". The JSON kept is the object re-serialized,
            // so its spacing may differ from the body.
            return new ApiFailure(message != null ? message : JsonUtils.getString(json, "error"), json.toString());
        } catch (JSONException e) {
            // Callers get a null getErrorMsg in this case and need fallback text of their own.
            return new ApiFailure(null, null);
        }
    }
}
