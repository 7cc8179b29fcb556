/*
 * When the map is ready, this restyles its location button, builds theme-tinted marker icons, adds
 * one marker per ListItem, and positions the camera according to locationMode. It also sets a new
 * RouteLayer on fragment.pendingSelection. Finally, it gives the map, the items and both icons to
 * a RadioCheckedListener on the radio group in mapViews.imageView, so later radio changes work on
 * the same map and icons.
 */
package com.torlarel.app.fragment

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import app.binding.ScreenBinding
import app.core.FeedAction
import app.core2.ServiceHelper
import app.logging.Logger2
import app.login.listeners.RadioCheckedListener
import app.maps.MapCallback
import app.maps.model.MarkerBuilder
import app.maps.model.MarkerOptions
import app.support2.BitmapDescriptors
import app.support2.CameraUpdateFactory
import app.support2.DrawableBitmaps
import com.google.android.gms.maps.model.LatLng
import com.torlarel.app.map.RouteLayer
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.CustomMapView
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.app.dialog.ListItem

/**
 * locationMode 0 fits the camera to the items or to the user's position; any other value centres
 * it on fixed coordinates.
 */
class MapMarkerInitializer(
    val mapViews: ScreenBinding,
    val fragment: ModalFragment,
    val items: List<ListItem>,
    val locationMode: Int
) : MapCallback {

    override fun onMapReady(map: ServiceHelper) {
        // The map's own my-location button (id 2) lives in the parent of the view with id 1
        val mapView = (mapViews.boxContainer as CustomMapView)
        // The parent is a ViewParent, which need not be a View; the next line keeps it only if it
        // is one.
        val maps = mapView.findViewById<View>("1".toInt())?.parent

        val v: View? = if (maps is View) maps else null
        // A missing view is only logged; the styling below is then skipped through the safe calls.
        if (v == null) {
            Logger2.getInstance().log("Maps View is null")
        }

        val locationBtn = (v)?.findViewById<ImageView>("2".toInt())
        locationBtn?.setBackgroundResource(R.drawable.circle_white)
        locationBtn?.setImageResource(R.drawable.ic_my_loc)
        // The layout changes apply only when the params are RelativeLayout.LayoutParams. They
        // remove the top rule (0 clears it), pin the button to the bottom, and set 30 pixel right
        // and bottom margins, which are not scaled by density.
        locationBtn?.setColorFilter(Color.parseColor(FeedAction.themeColor))
        (locationBtn?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        (locationBtn?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        (locationBtn?.layoutParams as? RelativeLayout.LayoutParams)?.setMargins(0, 0, 30, 30)

        // SRC_IN replaces the colour of every visible pixel with the theme colour but keeps the
        // icon's alpha, so its shape survives.
        val locationPaint = Paint()
        val value = Color.parseColor(FeedAction.themeColor)
        val locationImage = PorterDuffColorFilter(value, PorterDuff.Mode.SRC_IN)
        locationPaint.colorFilter = locationImage
        val loc_marker = DrawableBitmaps.createBitmap(fragment.context, R.drawable.ic_location_marker_map)
        val bmpDraw = Canvas(loc_marker)
        bmpDraw.drawBitmap(loc_marker, 0F, 0F, locationPaint)

        // Not used for the markers placed here; it is handed to the radio listener below.
        val bitmapLocation = BitmapDescriptors.fromBitmap(loc_marker)

        // The cast throws ClassCastException unless the resource inflates to a GradientDrawable;
        // setColor fills its shape with the theme colour.
        val drawStore = fragment.resources.getDrawable(R.drawable.ic_store_location) as GradientDrawable
        drawStore.setColor(Color.parseColor(FeedAction.themeColor))
        val markerDraw = DrawableBitmaps.fromDrawable(drawStore)
        val markerBitmap = BitmapDescriptors.fromBitmap(markerDraw)

        // Replaced on every onMapReady call.
        fragment.pendingSelection = RouteLayer(fragment.requireContext(), map)

        // Gathers every marker position so the bounds built later cover all items.
        val bravo = MarkerBuilder()

        for (item: ListItem in items) {
            val center = LatLng(
                item.latitude.toDouble(),
                item.longitude.toDouble()
            )

            val markerOpts = MarkerOptions()

            markerOpts.icon = markerBitmap

            markerOpts.position = center

            map.addMarker(markerOpts)

            bravo.include(center)
        }

        if (locationMode == 0) {
            map.notifyChanged()

            map.uiSettings.invokeVoid()

            // The camera moves only while the fragment is attached to an activity.
            val activity = fragment.activity
            if (activity != null) {
                // Bounds are fitted only when at least one item exists, with 32 units converted to
                // pixels as padding. With no items, the camera centres on the location manager's
                // coordinates.
                if (items.isNotEmpty()) {
                    val padding = HorizontalSliderItem.toPixels(
                        activity,
                        32
                    )
                    val bounds = bravo.build()
                    map.writeCameraUpdate(
                        CameraUpdateFactory.newLatLngBounds(bounds, padding)
                    )
                } else {
                    map.writeParcelable(
                        CameraUpdateFactory.newLatLng(
                            LatLng(
                                fragment.locationManager.latitude,
                                fragment.locationManager.longitude
                            )
                        )
                    )
                }
            }
        } else {
            // Any non-zero locationMode centres the camera on these fixed coordinates instead of
            // on the items.
            map.writeParcelable(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        38.6530169,
                        -90.3835463
                    )
                )
            )
        }

        (mapViews.imageView as RadioGroup).setOnCheckedChangeListener(RadioCheckedListener(map, items, bitmapLocation, markerBitmap, mapViews, fragment, 1))
    }
}
