package app.ordering.ui

import app.api.RtServices
import app.location.LocationManager2

/** Where the ordering calls for the device's position go: [host] is the base URL of the backend this run uses. */
class SelectedLocation(val host: String, val latitude: Double, val longitude: Double)

fun LocationManager2.getSelectedLocation() = SelectedLocation(RtServices.baseUrl(), latitude, longitude)
