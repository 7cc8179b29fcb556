package com.torlarel.app.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.PermissionChecker;

import com.google.android.gms.maps.model.LatLng;
import com.instabug.featuresrequest.ui.custom.InfoWindowAdapter;
import com.jalvivio.client.android.app.gpm.R;

import app.login.MapEventListener;
import app.core2.MapController;
import app.config4.AppConfig;
import app.support2.CameraUpdates;
import wf.MapCallback;

/**
 * Once the map is ready, styles the my-location button and stores the map and an InfoWindowAdapter
 * on the fragment.
 */
public final class MyLocationStyler implements MapCallback {
    public final StoreDirectoryFragment mapFragment;

    public MyLocationStyler(StoreDirectoryFragment sdf) {
        mapFragment = sdf;
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public final void onMapReady(MapController tc) {
        StoreDirectoryFragment smf = mapFragment;
        // Returns null when no view carries this tag, and the button styling is then skipped.
        View vg = smf.mapView.findViewWithTag("GoogleMapMyLocationButton");
        if (vg != null) {
            // Customize button as a circle
            ImageView locationButton = (ImageView) vg;
            locationButton.setBackgroundResource(R.drawable.circle_white);
            int padding = 0;
            // and fill
            locationButton.setImageResource(R.drawable.ic_my_loc);
            locationButton.setColorFilter(Color.parseColor(AppConfig.primaryColor));

            int margin = 30;
            RelativeLayout.LayoutParams rlp;
            rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // Passing 0 removes the top alignment, so the button anchors to the bottom. The
            // margins of 30 are raw pixels.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(padding, padding, margin, margin);
        }

        smf.googleMap = tc;
        InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter(smf.getContext(), tc);
        smf.infoWindowAdapter = infoWindowAdapter;

        // With location permission the map shows the user's location. Without it, the camera moves
        // to a fixed coordinate instead.
        if (smf.locationPermission == PermissionChecker.PERMISSION_GRANTED) {
            MapController vGoogleMap = tc;
            vGoogleMap.enableMyLocation();
            vGoogleMap.getUiSettings().enableMyLocationButton();
        } else {
            smf.googleMap.moveCamera(
                    CameraUpdates.forLatLng(new LatLng(38.6530169, -90.3835463)));
        }

        smf.googleMap.setMapListener(new MapEventListener(smf, 18));
    }
}
