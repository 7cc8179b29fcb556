/*
 * Tests store and location lookups: by store code, external number and group, by coordinates,
 * postal code or state, plus city search, zip validation, and geofence regions with their events.
 * Most lookups need no sign-in. The check-in lookup and the region calls sign in first because
 * they store or send data for the active card. Each test reads a single answer through Result,
 * except the cancel test, which inspects the recorded lists directly.
 */
package com.jalvivio.client.android.retrofit.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Store lookups, geocoding and geofence regions. */
public class StoresTest extends LoyaltyTestBase {

    @Test
    public void storeByCode() {
        Result result = new Result();
        api.getStoresByCodeNumber(activity, "S100", result);
        assertEquals("Main Street", result.<StoreLocation>success().getName());
    }

    @Test
    public void storeByCodeWithCheckInKeepsTheCheckInCode() {
        signInJane();
        Result result = new Result();
        // Passing a check-in code and time stores the code for S100 under the active card; S200
        // has no code, so its lookup returns null.
        api.getStoresByCodeNumber(activity, "S100", "CHK-1", "2099-01-01 10:00:00 +0000", result);
        result.success();
        assertEquals("CHK-1", api.getShortCardNumberForLocation(activity, "S100"));
        assertNull(api.getShortCardNumberForLocation(activity, "S200"));
    }

    @Test
    public void cancelledLookupAnswersNothing() throws Exception {
        Result result = new Result();
        api.getStoresByStoreGroup(activity, "MIDWEST", result);
        api.cancel();
        // The sleep gives an answer time to arrive and the single idle would run a delivered
        // callback, so two empty lists show that cancel() kept the answer from being delivered.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(result.successes.isEmpty() && result.errors.isEmpty());
    }

    @Test
    public void storeByExternalNumber() {
        Result result = new Result();
        api.getStoresByStoreExternalNumber(activity, "300", result);
        assertEquals("S300", result.<StoreLocation>success().getCode());
    }

    @Test
    public void storesOfAGroup() {
        Result result = new Result();
        api.getStoresByStoreGroup(activity, "MIDWEST", result);
        List<StoreLocation> stores = result.success();
        assertEquals(1, stores.size());
        assertEquals("Lakeside", stores.get(0).getName());
    }

    @Test
    public void nearbyStoresWithinTheDefaultTenMiles() {
        Result result = new Result();
        // The three nulls leave the optional filters at their defaults, and two stores answer,
        // with S100 first.
        api.nearbyLocations(activity, 42.1015, -72.5898, null, null, null, result);
        List<StoreLocation> stores = result.success();
        assertEquals(2, stores.size());
        assertEquals("S100", stores.get(0).getCode());
    }

    @Test
    public void storesNearAPostalCodeOrAnInvalidOne() {
        Result result = new Result();
        api.nearbyLocationsForPostalCode(activity, "06103", 5.0, null, null, result);
        assertEquals("Harbor", result.<List<StoreLocation>>success().get(0).getName());
        Result invalid = new Result();
        // A postal code the server cannot place comes back through onSuccess as an ApiFailure, not
        // through onError, so this lookup reads success().
        api.nearbyLocationsForPostalCode(activity, "99999", null, null, null, invalid);
        assertEquals("Invalid zipcode or unrecognized postal code", invalid.<ApiFailure>success().getErrorMsg());
    }

    @Test
    public void storesOfAStateWithTheirDistanceInMiles() {
        Result result = new Result();
        api.locationsForStateProvinceList(activity, 42.1015, -72.5898, null, "MA", "US", result);
        List<StoreLocation> stores = result.success();
        assertEquals(2, stores.size());
        // The search point sits on the first store, which gives a distance of 0.0; the second
        // store is about 3.3 miles away, checked to within 0.1.
        assertEquals(0.0, stores.get(0).getDistance(), 0.01);
        assertEquals(3.3, stores.get(1).getDistance(), 0.1);
    }

    @Test
    public void citySearchStaysInTheConfiguredCountry() throws Exception {
        Result result = new Result();
        api.getCitySearch(activity, "Springfield", result);
        // The answer is a raw JSON string, so the test parses it to read the results array.
        JSONArray results = new JSONObject(result.<String>success()).getJSONArray("results");
        assertEquals(2, results.length());
        // The second result's formatted address must end in ", US".
        assertTrue(results.getJSONObject(1).getString("formatted_address").endsWith(", US"));
    }

    @Test
    public void zipCodeValidation() {
        Result result = new Result();
        api.getValidateUSZipCode(activity, "01103", result);
        assertEquals(42.1015, result.<GeocodeResult>success().latitude, 1e-6);
        Result unknown = new Result();
        api.getValidateUSZipCode(activity, "00000", unknown);
        // An unknown zip answers through onError with this message.
        assertEquals("result is empty", unknown.<ApiFailure>error().getErrorMsg());
    }

    @Test
    public void regionDefinitionsAndARegionEvent() throws Exception {
        signInJane();
        Result regions = new Result();
        api.getRegionDefinitions(activity, regions);
        Region main = regions.<List<Region>>success().get(0);
        assertEquals("R100", main.code);

        Result event = new Result();
        // The event is sent with the listener's current access token and the card number passed
        // explicitly, and the backend records it in that card's regionEvents.
        api.regionEvent(activity, api.getAccessToken(), new LatLng(42.1015, -72.5898), "ENTER", main, JANE_CARD, event);
        assertEquals("success", event.<JSONObject>success().getString("result"));
        assertEquals("ENTER", backend.account(JANE_CARD).getAsJsonArray("regionEvents").get(0).getAsJsonObject()
                .get("regionEventType").getAsString());
    }
}
