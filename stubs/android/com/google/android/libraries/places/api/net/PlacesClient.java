/*
 * Stand-in for the Places SDK's client (see Places): autocomplete predictions come from a local
 * list of places, matched on every word of the query, in the query's region.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    /** The places the stand-in knows: id, region, full text (name and address). */
    private static final String[][] PLACES = {
        {"place-reno-airport", "US", "Reno-Tahoe International Airport, 2001 E Plumb Ln, Reno, NV 89502, USA"},
        {"place-reno-downtown", "US", "Downtown Reno, N Virginia St, Reno, NV 89501, USA"},
        {"place-sparks-marina", "US", "Sparks Marina Park, 300 Howard Dr, Sparks, NV 89434, USA"},
        {"place-carson-city", "US", "Carson City, NV, USA"},
        {"place-truckee", "US", "Truckee, CA 96161, USA"},
        {"place-sacramento", "US", "Sacramento, CA, USA"},
        {"place-lake-tahoe", "US", "South Lake Tahoe, CA 96150, USA"},
        {"place-winnemucca", "US", "Winnemucca, NV 89445, USA"},
        {"place-elko", "US", "Elko, NV 89801, USA"},
        {"place-las-vegas", "US", "Las Vegas, NV, USA"},
        {"place-salt-lake-city", "US", "Salt Lake City, UT, USA"},
        {"place-vancouver", "CA", "Vancouver, BC, Canada"},
    };

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String[] words = request.query.toLowerCase(Locale.US).trim().split("\\s+");
        for (String[] place : PLACES) {
            if (request.regionCode != null && !request.regionCode.equalsIgnoreCase(place[1])) continue;
            String text = place[2].toLowerCase(Locale.US);
            boolean all = true;
            for (String word : words) all &= text.contains(word);
            if (all) found.add(new AutocompletePrediction(place[0], place[2]));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }
}
