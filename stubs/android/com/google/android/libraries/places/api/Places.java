/*
 * Stand-in for the Places SDK (com.google.android.libraries.places:places), which the registry
 * does not serve: its search runs on Google's servers. The client answers the store route map's
 * address search from a local list of places (PlacesClient).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
