/*
 * Tests how the listener signs a card in, keeps and refreshes its tokens, and reports account
 * data. It uses the backend's recorded requests and its token expiry to see what actually reached
 * the server. Signing in with a refresh token saves the card, and a later sign-in by card number
 * uses the saved token. A rejected refresh token clears the card and finishes the activity, moving
 * to the landing screen. Other tests cover the offline check before a request is sent, a
 * terminated account, and passing the listener through a Parcel.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import org.json.JSONObject;
import org.junit.Test;

/** Sign-in, token refresh and account information. */
public class SessionTest extends LoyaltyTestBase {

    @Test
    public void signInWithRefreshTokenLoadsTheAccountAndSavesTheCard() {
        IdentityInfo info = signInJane();
        assertEquals("GOLD", info.getTierLabel());
        assertEquals(JANE_CARD, api.getCardNumber());
        assertTrue(api.isSignedIn());
        assertTrue(api.isCardSaved(activity, JANE_CARD));
    }

    @Test
    public void signInWithSavedCardUsesItsStoredRefreshToken() {
        signInJane();
        // A second listener finds the card that signInJane() saved, so signing in by card number
        // needs no refresh token argument.
        ApiListener other = ApiListener.getInstance(activity);
        Result result = new Result();
        other.signInWithExistingCard(activity, JANE_CARD, result);
        assertEquals("ACTIVE", result.<IdentityInfo>success().getAccountStatus());
        assertEquals(JANE_CARD, other.getCardNumber());
    }

    @Test
    public void newListenerRefreshesTheSavedCardsToken() {
        signInJane();
        api.updateDefaultIdentity(activity);
        ApiListener other = ApiListener.getInstance(activity);
        // The new listener signs in with the saved default card without any call from the test, so
        // the test can only wait for isSignedIn to turn true.
        idleUntil(other::isSignedIn);
        assertEquals(JANE_CARD, other.getCardNumber());
        assertTrue(api.isCardSaved(activity, JANE_CARD));
    }

    @Test
    public void refreshTokenWithPerimeterAnswersTheNewTokens() throws Exception {
        signInJane();
        String before = api.getAccessToken();
        Result result = new Result();
        api.refreshTokenWithPerimeter(activity, JANE_CARD, new JSONObject(), result);
        JSONObject tokens = result.success();
        assertEquals(tokens.getString("access_token"), api.getAccessToken());
        // The new access token must differ from the earlier one, so a refresh that returned the
        // old token fails here.
        assertFalse(before.equals(api.getAccessToken()));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRepeatedAtEachExpiry() {
        signInJane();
        for (int expiry = 0; expiry < 2; expiry++) {
            // Each pass invalidates the current access tokens, so the call succeeds only if the
            // listener refreshes and repeats it; the second pass shows that a refreshed token is
            // refreshed again at the next expiry.
            backend.expireAccessTokens();
            Result result = new Result();
            api.getUserInformation(activity, result);
            assertEquals("Jane", result.<UserInfo>success().firstName);
        }
    }

    @Test
    public void rejectedRefreshTokenSignsOutToTheLandingScreen() {
        signInJane();
        // The Result passed here is never read; the rejection finishes the activity and starts the
        // landing screen, so the test waits on isFinishing.
        api.signInWithExistingCard(activity, "no-such-refresh-token", true, new Result());
        idleUntil(activity::isFinishing);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        // The landing screen is named by an action built from the package name, not by a
        // component.
        assertEquals(activity.getPackageName() + ".GpmLandingScreenActivity", landing.getAction());
        assertTrue(landing.getBooleanExtra("is_refresh_expired", false));
        assertFalse(api.isCardSaved(activity, JANE_CARD));
        assertNull(api.getCardNumber());
    }

    @Test
    public void accountInformationOfTheActiveCard() {
        Result notSignedIn = new Result();
        api.getAccountInformation(activity, notSignedIn, false);
        // Before sign-in the listener has no card, so the call ends with this error message.
        assertEquals("Printed card number is empty", notSignedIn.<ApiFailure>error().getErrorMsg());
        signInJane();
        Result result = new Result();
        api.getAccountInformation(activity, result, true);
        assertTrue(result.<IdentityInfo>success().isRegistered());
    }

    @Test
    public void terminatedAccountIsReportedAndForgotten() {
        Result result = new Result();
        api.signInWithExistingCard(activity, "seed-refresh-terminated", true, result);
        assertEquals("TERMINATED", result.<ApiFailure>error().getErrorMsg());
        // A TERMINATED answer leaves this card unsaved on the device.
        assertFalse(api.isCardSaved(activity, "6006490000000046"));
    }

    @Test
    public void offlineCallIsNotSent() {
        // With no active network the listener treats the device as offline; the call answers a
        // ConnectionError and the backend records no request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Result result = new Result();
        api.getStoresByStoreGroup(activity, "NORTHEAST", result);
        assertEquals(activity.getString(com.jalvivio.client.android.api.R.string.not_connected),
                result.<ConnectionError>error().getMessage());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void listenerTravelsInAParcel() {
        signInJane();
        Parcel parcel = Parcel.obtain();
        api.writeToParcel(parcel, 0);
        // The position must be reset to zero before reading, because writeToParcel leaves it at
        // the end of the written data.
        parcel.setDataPosition(0);
        ApiListener copy = ApiListener.CREATOR.createFromParcel(parcel);
        assertEquals(JANE_CARD, copy.getCardNumber());
        assertEquals(api.getAccessToken(), copy.getAccessToken());
        assertEquals("gpm-merchant", copy.getMerchantId());
    }

    @Test
    public void signInWithACardNotOnTheDeviceIsRefusedWithoutARequest() {
        signInJane();
        // The request count before the refused sign-in, compared with the count after a later
        // call.
        int sent = backend.requests.size();
        Result result = new Result();
        api.signInWithExistingCard(activity, "6006490000000038", result);
        assertEquals("Identity not found", result.<ApiFailure>error().getErrorMsg());
        // a call made after it, so a request the refusal sent would reach the server first
        Result user = new Result();
        api.getUserInformation(activity, user);
        user.success();
        // Only getUserInformation's request was added, so the refused sign-in sent nothing, and
        // JANE_CARD is still saved.
        assertEquals(sent + 1, backend.requests.size());
        assertTrue(api.isCardSaved(activity, JANE_CARD));
    }
}
