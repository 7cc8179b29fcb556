/*
 * Acts as the map-ready callback for StoreDirectoryFragment. When the map is ready it restyles the
 * map's my-location button, found by its tag, as a white circle. The button gets an icon tinted
 * with the theme color and is pinned to the bottom. It then hands the map and a new RouteLayer to
 * the fragment. With location permission it turns on the my-location layer; without it the camera
 * moves to a fixed coordinate. Finally it installs a marker click listener with action 18.
 */
package com.torlarel.app.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.PermissionChecker;

import com.google.android.gms.maps.model.LatLng;
import com.torlarel.app.map.RouteLayer;
import com.jalvivio.client.android.app.gpm.R;

import app.login.MapEventListener;
import com.google.android.gms.maps.GoogleMap;
import app.config4.AppConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class MyLocationStyler implements OnMapReadyCallback {
    public final StoreDirectoryFragment mapFragment;

    public MyLocationStyler(StoreDirectoryFragment sdf) {
        mapFragment = sdf;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void onMapReady(GoogleMap tc) {
        StoreDirectoryFragment smf = mapFragment;
        View vg = smf.getMapView().findViewWithTag("GoogleMapMyLocationButton");
        // If the button is not found, only the styling is skipped; the map setup below still runs.
        if (vg != null) {
            // Customize button as a circle
            ImageView locationButton = (ImageView) vg;
            locationButton.setBackgroundResource(R.drawable.circle_white);
            int padding = 0;
            // and fill
            locationButton.setImageResource(R.drawable.ic_my_loc);
            locationButton.setColorFilter(Color.parseColor(AppConfig.themeColor));

            int margin = 30;
            RelativeLayout.LayoutParams rlp;
            rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // Passing 0 removes the top-alignment rule so the bottom rule can take effect.
            // setMargins takes left, top, right, bottom, giving 0, 0, 30, 30 in raw pixels.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(padding, padding, margin, margin);
        }

        smf.setStoreMap(tc);
        RouteLayer routeLayer = new RouteLayer(smf.getContext(), tc);
        smf.setRouteLayer(routeLayer);

        // The MissingPermission warning is suppressed because setMyLocationEnabled runs only
        // inside this granted-permission branch.
        if (smf.getLocationPermission() == PermissionChecker.PERMISSION_GRANTED) {
            GoogleMap vGoogleMap = tc;
            vGoogleMap.setMyLocationEnabled(true);
            vGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            // newLatLng changes only the center, so the current zoom level is kept.
            tc.moveCamera(
                    CameraUpdateFactory.newLatLng(new LatLng(38.6530169, -90.3835463)));
        }

        tc.setOnMarkerClickListener(new MapEventListener(smf, 18));
    }
}
