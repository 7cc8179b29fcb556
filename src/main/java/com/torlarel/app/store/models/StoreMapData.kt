package com.torlarel.app.store.models

/**
 * Store map details
 *
 * @property latitude Map latitude
 * @property longitude Map longitude
 * @property filters List of filters for map
 * @property places List of places to display on map
 */
data class StoreMapData(
        val latitude: Double?,
        val longitude: Double?,
        val filters: List<Filter>,
        val places: List<Place>
)
