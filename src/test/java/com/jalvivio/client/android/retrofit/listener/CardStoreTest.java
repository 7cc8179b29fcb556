/*
 * Tests what the listener keeps on the device for a card: the saved default card, fingerprint
 * records and per-store check-in codes. Each test first calls signInJane() from the base class, so
 * JANE_CARD is the active card before any assertion. A signed-in card becomes a saved default only
 * after updateDefaultIdentity, and a listener then made by getInstance picks that saved card up.
 * The fingerprint and check-in code tests also show which delete call clears which record.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.junit.Test;

/** The cards, check-in codes and fingerprint setup kept on the device. */
public class CardStoreTest extends LoyaltyTestBase {

    @Test
    public void defaultCardRestoresTheTokenInANewListener() {
        signInJane();
        // Signing in alone leaves no saved card; updateDefaultIdentity is the step that stores it,
        // and the assertions after it rely on that.
        assertFalse(api.hasSavedCard(activity));
        api.updateDefaultIdentity(activity);
        assertTrue(api.hasSavedCard(activity));
        assertEquals(Collections.singletonList(JANE_CARD), api.getSavedCards(activity));
        assertEquals(JANE_CARD, api.getDefaultCardNumber(activity));
        assertEquals(0, api.getDefaultCardIndex(activity));

        // A second getInstance reads the card saved above, so its token and card number come back
        // without another sign-in call.
        ApiListener restored = ApiListener.getInstance(activity);
        assertEquals(JANE_CARD, restored.getTokenIfNull(activity).getCardNumber());
        assertEquals(JANE_CARD, restored.getCardNumber());
    }

    @Test
    public void fingerprintSetup() {
        signInJane();
        assertNull(api.getFingerprintAutheticate(activity));
        api.addFingerPrintAutheticate(activity, "en-US", "US");
        // The update replaces the culture set by the add call, so the record read back carries
        // fr-CA, not en-US.
        api.updateFingerPrintAutheticate(activity, "fr-CA", "30");
        FingerprintRecord record = api.getFingerprintAutheticate(activity);
        assertEquals(JANE_CARD, record.getCardNum());
        assertEquals("fr-CA", record.cultureId);
        assertFalse(api.isFingerAlreadyRegistered(activity));
        api.deleteFingerprint(activity, "");
        assertNull(api.getFingerprintAutheticate(activity));
        // A record is added again so that deleteFingerPrintData is checked against a present
        // record, not an already empty one.
        api.addFingerPrintAutheticate(activity, "en-US", "US");
        api.deleteFingerPrintData(activity);
        assertNull(api.getFingerprintAutheticate(activity));
    }

    @Test
    public void forgettingTheActiveCardAndItsCheckInCodes() {
        signInJane();
        Result store = new Result();
        api.getStoresByCodeNumber(activity, "S100", "CHK-1", "2099-01-01 10:00:00 +0000", store);
        store.success();
        // Deleting the identity forgets the saved card but keeps the check-in code stored for
        // S100; only deleteShortCode removes that code, and it also clears the listener's active
        // card.
        api.deleteIdentity(activity);
        assertFalse(api.isCardSaved(activity, JANE_CARD));
        assertEquals("CHK-1", api.getShortCardNumberForLocations(activity, "S100").shortCardNum);
        api.deleteShortCode(activity, JANE_CARD);
        assertNull(api.getCardNumber());
        assertNull(new CardDatabase(activity).lookup(JANE_CARD, "S100"));
    }

    @Test
    public void forgettingAllCards() {
        signInJane();
        api.deleteAllIdenties(activity);
        assertFalse(api.isCardSaved(activity, JANE_CARD));
        assertFalse(api.isSignedIn());
    }
}
