/*
 * Calls the account methods of api from LoyaltyTestBase and reads each answer through Result's
 * success or error, typed as the test expects. Most tests sign in first with signInJane. Each then
 * calls one api method with activity and a fresh Result, and compares the answer and, through
 * jane() or backend.account, the data the backend holds afterwards. Failures arrive as ApiFailure,
 * UniquenessConflict, FieldErrors or ConnectionError. The connection errors are made by clearing
 * the active network on the ConnectivityManager shadow.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.google.gson.JsonObject;
import com.jalvivio.client.android.api.AltriaGetContent;
import com.jalvivio.client.android.api.SaleConfigProgram;
import com.jalvivio.client.android.app.ViewModels.enrollment.Config;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;

/** Account calls: user, edits, enrolment, password, rewards, links, sales and offer content. */
public class AccountTest extends LoyaltyTestBase {

    /**
     * The account is read from the backend on each call, so it reflects the latest change and is
     * null once the account is deleted.
     */
    private JsonObject jane() {
        return backend.account(JANE_CARD);
    }

    @Test
    public void userInformation() {
        signInJane();
        Result result = new Result();
        api.getUserInformation(activity, "jane@example.com", result);
        assertEquals("jane@example.com", result.<UserInfo>success().email);
    }

    @Test
    public void editAccountSetsFieldsAndRefusesTakenValues() {
        signInJane();
        UserFields phone = new UserFields();
        phone.put("phone", "5550199");
        Result result = new Result();
        api.editAccount(activity, phone, new AccountFields(), Collections.singletonList("phone"), result);
        // A successful edit answers with the card number, and the backend then holds the new
        // phone.
        assertEquals(JANE_CARD, result.success());
        assertEquals("5550199", jane().get("phone").getAsString());

        UserFields email = new UserFields();
        // This email is already in use, so the edit fails with a UniquenessConflict that names the
        // email field.
        email.put("email", "old@example.com");
        Result taken = new Result();
        api.editAccount(activity, email, new AccountFields(), Collections.singletonList("email"), taken);
        assertEquals("email", taken.<UniquenessConflict>error().field);
    }

    @Test
    public void editAccountTaskSendsThePerk() throws Exception {
        signInJane();
        Result result = new Result();
        api.editAccountTask(activity, result);
        assertEquals("success", result.<JSONObject>success().getString("result"));
        // The account records the perk code as 0 after the call.
        assertEquals("0", jane().get("perkCode").getAsString());
    }

    @Test
    public void deleteAccountForgetsTheCard() {
        signInJane();
        Result result = new Result();
        api.getAccountDelete(activity, result);
        assertEquals("success", result.success());
        assertNull(jane());
        // Deleting removes the account from the backend and also drops the card saved on the
        // device.
        assertFalse(api.isCardSaved(activity, JANE_CARD));
    }

    @Test
    public void resetPasswordAsksTheHintQuestionFirst() {
        Result first = new Result();
        // Without the answer to the hint question the call fails, with the question as its
        // message; the next call passes the answer and succeeds.
        api.resetPassword(activity, null, "jane@example.com", null, null, first);
        assertEquals("Name of your first pet?", first.<ApiFailure>error().getErrorMsg());
        Result second = new Result();
        api.resetPassword(activity, null, "jane@example.com", null, "Rex", second);
        assertEquals("success", second.success());
    }

    @Test
    public void enrollmentConfigNamesTheRegistrationFields() throws Exception {
        Result config = new Result();
        api.getEnrollmentConfig(activity, config);
        assertEquals("email", config.<Config>success().getFields().get(0).getField());
        Result forRegister = new Result();
        api.getEnrollmentConfigForRegister(activity, forRegister);
        // The register variant answers raw JSON with four fields under config, unlike the typed
        // Config above.
        assertEquals(4, forRegister.<JSONObject>success().getJSONObject("config").getJSONArray("fields").length());
    }

    @Test
    public void registerCreatesACardOrReportsTheFieldsToFix() {
        UserFields user = new UserFields();
        user.put("email", "sam@example.com");
        Result missing = new Result();
        // Only the email is given, so the answer is a FieldErrors that lists firstName among the
        // fields to fix.
        api.createAndRegister(activity, true, user, new AccountFields(), Collections.singletonList("email"), missing);
        assertTrue(missing.<FieldErrors>error().errorsByField.containsKey("firstName"));

        // The same UserFields is reused with firstName added, so the second call differs from the
        // first only by that field.
        user.put("firstName", "Sam");
        Result result = new Result();
        api.createAndRegister(activity, true, user, new AccountFields(), Collections.singletonList("email"), result);
        String card = result.success();
        assertEquals("sam@example.com", backend.account(card).get("username").getAsString());
        // Registering also makes the new card the api's current card.
        assertEquals(card, api.getCardNumber());
    }

    @Test
    public void referralLink() throws Exception {
        signInJane();
        Result result = new Result();
        api.getReferralLink(activity, result);
        assertTrue(result.<JSONObject>success().getString("referralLink").startsWith("https://loyalty.example/r/"));
    }

    @Test
    public void rewardEventAwardsPoints() throws Exception {
        signInJane();
        Result result = new Result();
        // The answer's points read 1550 after the APP_REVIEW reward.
        api.load_rewardfor_printedcard(activity, "APP_REVIEW", "jane@example.com", api.getAccessToken(), JANE_CARD, result);
        assertEquals(1550, result.<JSONObject>success().getInt("points"));
    }

    @Test
    public void deleteAddressRemovesItAndReportsUnknownOnes() {
        signInJane();
        // This call's Result is discarded; idleUntil polls the backend until the addresses array
        // is empty.
        api.makeDeleteAddress(activity, JANE_CARD, api.getAccessToken(), "home", new Result());
        idleUntil(() -> jane().getAsJsonArray("addresses").size() == 0);
        Result unknown = new Result();
        // After home is removed, work does not exist, so the delete fails with No such address.
        api.makeDeleteAddress(activity, JANE_CARD, api.getAccessToken(), "work", unknown);
        assertTrue(unknown.<ApiFailure>error().getErrorMsg().contains("No such address"));
    }

    @Test
    public void authGrantAnswersACode() throws Exception {
        signInJane();
        Result result = new Result();
        api.authGrantInterface(activity, "code", "jane@example.com", null, result);
        // The answered code equals the first code stored on the account.
        assertEquals(result.<JSONObject>success().getString("code"), jane().getAsJsonArray("authCodes").get(0).getAsString());
    }

    @Test
    public void externalAccountsAreLinkedAndBadOperationsRefused() {
        signInJane();
        ExternalAccount account = new ExternalAccount();
        account.put("identifier", "R-1");
        Result result = new Result();
        api.editExternalAccounts(activity, null, "add", Collections.singletonList(account), result);
        assertEquals("success", result.success());
        assertEquals("R-1", jane().getAsJsonArray("externalAccounts").get(0).getAsJsonObject().get("identifier").getAsString());

        Result refused = new Result();
        // merge is not one of the allowed operations, so the call is refused and the message lists
        // the three that are.
        api.editExternalAccounts(activity, null, "merge", Collections.singletonList(account), refused);
        assertEquals("Operation (merge) not one of {add, set, remove}", refused.<ApiFailure>error().getErrorMsg());
    }

    @Test
    public void saleFromPointsSpendsThem() throws Exception {
        signInJane();
        Result config = new Result();
        api.getSaleConfigForAccount(activity, config);
        assertEquals(1, config.<SaleConfigProgram>success().getItemConfigs().size());

        Result tooDear = new Result();
        // order(2000) needs more points than the account has and fails; order(1000) succeeds and
        // answers 500 points.
        api.executeSaleForAccount(activity, order(2000), tooDear);
        assertEquals("Not enough points", tooDear.<ApiFailure>error().getErrorMsg());
        Result sale = new Result();
        api.executeSaleForAccount(activity, order(1000), sale);
        assertEquals(500, sale.<JSONObject>success().getInt("points"));
    }

    private static JSONObject order(int value) throws Exception {
        // Builds one order group holding a single GIFT10 item of quantity 1; value is an int, so
        // it goes into the JSON text unquoted.
        return new JSONObject("{\"orderItemGroups\":[{\"orderItems\":[{\"code\":\"GIFT10\",\"quantity\":1,\"value\":" + value + "}]}]}");
    }

    @Test
    public void offerContentWithItsToken() {
        signInJane();
        Result token = new Result();
        api.getAltriaToken(activity, token);
        ApiCredentials credentials = token.success();
        Result content = new Result();
        // The credentials from the token call are what the content call sends.
        api.GettingContentApis(activity, credentials, content);
        assertEquals("SPRING", content.<AltriaGetContent>success().getCampaignID());
    }

    @Test
    public void userInformationWithoutACardIsAnError() {
        Result result = new Result();
        // This overload takes no email and no card is signed in, so it fails with Username is
        // empty.
        api.getUserInformation(activity, result);
        assertEquals("Username is empty", result.<ApiFailure>error().getErrorMsg());
    }

    @Test
    public void deleteAddressReportsSuccess() {
        signInJane();
        Result result = new Result();
        // Unlike the earlier delete whose Result was discarded, this one checks that a delete of
        // an existing address answers success.
        api.makeDeleteAddress(activity, JANE_CARD, api.getAccessToken(), "home", result);
        assertEquals("success", result.success());
    }

    @Test
    public void referralLinkOfflineIsAConnectionError() {
        signInJane();
        // With no active network the call fails as a ConnectionError whose message is the
        // not_connected string.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result result = new Result();
        api.getReferralLink(activity, result);
        assertEquals(activity.getString(com.jalvivio.client.android.api.R.string.not_connected),
                result.<ConnectionError>error().getMessage());
    }

    @Test
    public void offerContentOfflineIsAConnectionError() {
        // No sign-in here; the connection check fails first, whatever credentials are passed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result result = new Result();
        api.GettingContentApis(activity, new ApiCredentials("token", "key"), result);
        assertEquals(activity.getString(com.jalvivio.client.android.api.R.string.not_connected),
                result.<ConnectionError>error().getMessage());
    }
}
