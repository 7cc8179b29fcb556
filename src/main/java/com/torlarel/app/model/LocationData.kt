/*
 * Mutable, nullable address and contact fields that default to null and carry no serialized-name
 * annotations.
 */
package com.torlarel.app.model

data class LocationData(
	var address: String? = null,
	var city: String? = null,
	var state: String? = null,
	var zip: String? = null,
	var website: String? = null,
	var phone: String? = null,
	var display_phone: String? = null,
	var raw_phone: String? = null
)
