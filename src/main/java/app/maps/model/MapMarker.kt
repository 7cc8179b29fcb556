package app.maps.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/** The route map's name for the maps SDK's marker (the list map imports it as MapMarker too). */
typealias MapMarker = Marker

/** Where the marker stands on the map. */
fun MapMarker.position(): LatLng = position
