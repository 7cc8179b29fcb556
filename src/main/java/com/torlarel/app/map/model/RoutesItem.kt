package com.torlarel.app.map.model

import com.google.gson.annotations.SerializedName

/** One route of a directions lookup: its legs and the encoded line to draw. */
data class RoutesItem(

	@SerializedName("legs")
	val legs: List<LegsItem> = emptyList(),

	@SerializedName("overview_polyline")
	val overviewPolyline: OverviewPolyline = OverviewPolyline()
)
