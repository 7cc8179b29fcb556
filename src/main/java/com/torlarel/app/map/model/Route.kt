package com.torlarel.app.map.model

/** A route drawn on the store map: its two end labels and points, and the encoded line between. */
data class Route(
	val startLabel: String,
	val endLabel: String,
	val startLatitude: Double,
	val startLongitude: Double,
	val endLatitude: Double,
	val endLongitude: Double,
	val overviewPolyline: String
)
