/*
 * Bundles a location with a string-to-string map of chosen filter values.
 */
package com.torlarel.app.store.models

data class AllFilters(val location: Location,
                      val filters: kotlin.collections.Map<String, String>)
