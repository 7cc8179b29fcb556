/*
 * Sets up the store map once Google Maps is ready: it restyles and moves the my-location button,
 * drops a marker at the store's coordinates and attaches a route layer to the fragment. Mode 0
 * enables device location and frames the store, while any other mode animates to a fixed point.
 */
package com.torlarel.app.fragment

import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.LatLng
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import app.config4.AppConfig

class StoreMapReadyCallback(
    val fragment: DialogHostFragmentA,
    val markerIcon: BitmapDescriptor,
    val mode: Int
) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        val f = fragment
        val binding = f.binding
        val store = f.storeData

        val mapView = binding.flash as MapView

        // The built-in location button is found by its tag; if it is absent, that is logged to
        // Crashlytics and the safe calls skip all later styling.
        val zoom: ImageView? = mapView.findViewWithTag("GoogleMapMyLocationButton")
        if (zoom == null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Maps View is null")
        }
        zoom?.setBackgroundResource(R.drawable.circle_white)
        zoom?.setImageResource(R.drawable.ic_my_loc)
        zoom?.setColorFilter(Color.parseColor(AppConfig.themeColor))
        val rlParams = zoom?.layoutParams as? RelativeLayout.LayoutParams
        // Clearing the top rule and adding bottom alignment moves the button to the lower edge
        // with 30-pixel right and bottom margins, which only happens when its parent uses
        // RelativeLayout parameters.
        rlParams?.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        rlParams?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        rlParams?.setMargins(0, 0, 30, 30)

        val lat = store.latitude.toDouble()
        val lng = store.longitude.toDouble()
        val latLng = LatLng(lat, lng)

        val options = MarkerOptions()
        options.icon(markerIcon)
        options.position(latLng)
        googleMap.addMarker(options)

        f.routeLayer = com.torlarel.app.map.RouteLayer(f.requireContext(), googleMap)

        if (mode == 0) {
            // Turning on the location layer needs location permission already granted, or Maps
            // throws a SecurityException.
            googleMap.isMyLocationEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true

            val builder = LatLngBounds.builder()
            builder.include(latLng)
            val bounds = builder.build()

            // The single-point bounds are framed with 32 dp of padding, and the camera move is
            // skipped when the fragment has no activity.
            if (f.activity != null) {
                val markerPadding = HorizontalSliderItem.dpToPx(f.activity, 32)
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, markerPadding)
                )
            }
        } else {
            // Fixed fallback camera position
            val center = LatLng(38.6530169, -90.3835463)
            // newLatLng keeps the current zoom and only recentres the map.
            val cameraUpdate = CameraUpdateFactory.newLatLng(center)
            googleMap.animateCamera(cameraUpdate)
        }
    }
}
