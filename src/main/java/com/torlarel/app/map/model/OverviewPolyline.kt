package com.torlarel.app.map.model

import com.google.gson.annotations.SerializedName

/** The encoded polyline of a whole route. */
data class OverviewPolyline(

	@SerializedName("points")
	val points: String = ""
)
