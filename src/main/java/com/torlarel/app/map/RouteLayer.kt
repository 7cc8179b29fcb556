package com.torlarel.app.map

import android.content.Context
import android.graphics.Color
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.torlarel.app.map.model.Route
import app.config4.AppConfig

/**
 * The store maps' route layer: draws a directions route (its line and its two labelled ends) on
 * the map it was made for.
 */
class RouteLayer(private val context: Context, private val map: GoogleMap) {
    /** The labelled ends of the drawn route. */
    val endMarkers = ArrayList<Marker>()
    /** The drawn route's line. */
    var routeLine: Polyline? = null

    /** Replaces the drawn route with [route]; [fitCamera] also frames the whole route. */
    fun showRoute(route: Route, fitCamera: Boolean) {
        routeLine?.remove()
        endMarkers.forEach { it.remove() }
        endMarkers.clear()
        val points = decode(route.overviewPolyline)
        routeLine = map.addPolyline(PolylineOptions().addAll(points).color(Color.parseColor(AppConfig.themeColor)).width(10f))
        val start = LatLng(route.startLatitude, route.startLongitude)
        val end = LatLng(route.endLatitude, route.endLongitude)
        map.addMarker(MarkerOptions().position(start).title(route.startLabel))?.let { endMarkers.add(it) }
        map.addMarker(MarkerOptions().position(end).title(route.endLabel))?.let { endMarkers.add(it) }
        if (fitCamera) {
            val bounds = LatLngBounds.builder().include(start).include(end)
            points.forEach { bounds.include(it) }
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 48))
        }
    }

    /** The points of a polyline in the directions service's encoded form. */
    private fun decode(encoded: String): List<LatLng> {
        val points = ArrayList<LatLng>()
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            for (axis in 0..1) {
                var shift = 0
                var result = 0
                var b: Int
                do {
                    b = encoded[index++].code - 63
                    result = result or ((b and 0x1f) shl shift)
                    shift += 5
                } while (b >= 0x20 && index < encoded.length)
                val delta = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                if (axis == 0) lat += delta else lng += delta
            }
            points.add(LatLng(lat / 1e5, lng / 1e5))
        }
        return points
    }
}
