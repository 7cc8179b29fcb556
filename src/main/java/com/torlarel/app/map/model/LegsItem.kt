package com.torlarel.app.map.model

import com.google.gson.annotations.SerializedName

/** One leg of a route: where it starts and ends, how long and how far. */
data class LegsItem(

	@SerializedName("start_location")
	val startLocation: EndLocation = EndLocation(),

	@SerializedName("end_location")
	val endLocation: EndLocation = EndLocation(),

	@SerializedName("duration")
	val duration: Duration = Duration(),

	@SerializedName("distance")
	val distance: Distance = Distance()
)
