/*
 * Stand-in for the Places SDK's client (see Places): autocomplete predictions come from a local
 * list of places, matched on every word of the query, in the request's countries (any country when
 * it names none). The directions stand-in finds where a picked place stands (a place_id
 * destination) from the same list.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    /** The places the stand-in knows: id, region, full text (name and address), latitude, longitude. */
    private static final String[][] PLACES = {
        {"place-reno-airport", "US", "Reno-Tahoe International Airport, 2001 E Plumb Ln, Reno, NV 89502, USA", "39.4991", "-119.7681"},
        {"place-reno-downtown", "US", "Downtown Reno, N Virginia St, Reno, NV 89501, USA", "39.5296", "-119.8138"},
        {"place-sparks-marina", "US", "Sparks Marina Park, 300 Howard Dr, Sparks, NV 89434, USA", "39.5370", "-119.7300"},
        {"place-carson-city", "US", "Carson City, NV, USA", "39.1638", "-119.7674"},
        {"place-truckee", "US", "Truckee, CA 96161, USA", "39.3280", "-120.1833"},
        {"place-sacramento", "US", "Sacramento, CA, USA", "38.5816", "-121.4944"},
        {"place-lake-tahoe", "US", "South Lake Tahoe, CA 96150, USA", "38.9399", "-119.9772"},
        {"place-winnemucca", "US", "Winnemucca, NV 89445, USA", "40.9730", "-117.7357"},
        {"place-elko", "US", "Elko, NV 89801, USA", "40.8324", "-115.7631"},
        {"place-las-vegas", "US", "Las Vegas, NV, USA", "36.1699", "-115.1398"},
        {"place-salt-lake-city", "US", "Salt Lake City, UT, USA", "40.7608", "-111.8910"},
        {"place-vancouver", "CA", "Vancouver, BC, Canada", "49.2827", "-123.1207"},
    };

    /** Where a known place stands (latitude, longitude), or null for an id the stand-in doesn't know. */
    public static double[] location(String placeId) {
        for (String[] place : PLACES) {
            if (place[0].equals(placeId)) return new double[] {Double.parseDouble(place[3]), Double.parseDouble(place[4])};
        }
        return null;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String[] words = request.query.toLowerCase(Locale.US).trim().split("\\s+");
        for (String[] place : PLACES) {
            if (!request.countries.isEmpty() && !request.countries.contains(place[1])) continue;
            String text = place[2].toLowerCase(Locale.US);
            boolean all = true;
            for (String word : words) all &= text.contains(word);
            if (all) found.add(new AutocompletePrediction(place[0], place[2]));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }
}
